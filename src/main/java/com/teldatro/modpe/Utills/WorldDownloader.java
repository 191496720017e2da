/*
 * Downloads a world zip with AsyncHttpClient behind a progress dialog, then unpacks it into the
 * Minecraft worlds folder on external storage. downloadWorld stores the success code and starts a
 * WorldDownloadHandler. Its onStart builds the dialog and NumberProgressBar, and onProgress shows
 * the download percent. onSuccess calls extractWorld, which reuses the bar for extraction progress
 * and reports through DownloadCallback. The context must be an Activity because extractWorld casts
 * it, and onFinish hides and cancels the dialog.
 */
package com.teldatro.modpe.Utills;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.teldatro.modpe.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WorldDownloader {

    /**
     * Content types the response handler accepts; others go to onFailure.
     */
    String[] mimeTypes;
    /**
     * Base path for the current extraction; set by extractWorld and read by createDirectory.
     */
    String extractDir;
    Context context;
    /**
     * Stored by downloadWorld and passed to the callback after extraction.
     */
    int successCode;

    public WorldDownloader(Context context) {
        this.context = context;
        this.mimeTypes = new String[]{"application/octet-stream",
                "application/zip",
                "text/html; charset=ISO-8859-1",
                "image/png",
                "image/jpeg",
                "image/bmp",
                "application/pdf",
                "text/html; charset=UTF-8",
                "image/png;charset=UTF-8"
        };
    }


    /**
     * Throws IOException when the entry's canonical path leaves baseDir. With base
     * ".../minecraftWorlds/", "w1/level.dat" passes and "../x" fails. A base without a trailing
     * separator is treated as a name prefix, so its parent becomes the root.
     */
    private static File resolveEntry(String baseDir, String entryName) throws IOException {
        File target = new File(baseDir + entryName);
        File root = new File(baseDir.isEmpty() ? "." : baseDir);
        if (!baseDir.isEmpty() && !baseDir.endsWith("/") && !baseDir.endsWith(File.separator)) {
            root = root.getAbsoluteFile().getParentFile();
        }
        String rootPath = root.getCanonicalPath();
        String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(rootPath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry outside of target directory: " + entryName);
        }
        return target;
    }

    private void createDirectory(String name) {
        File dir = new File(this.extractDir + name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    private boolean extractWorld(byte[] bs, String worldName, String worldPath, DownloadCallback callback, NumberProgressBar mProgressBar, Dialog dialog) {
        this.extractDir = worldName;
        // The bar, last showing download progress, restarts for extraction.
        mProgressBar.setProgress(0);
        int percentage;
        try {
            ZipEntry ze;
            ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(bs));
            while ((ze = zin.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                long totalLen = bs.length, total = 0;
                // An entry escaping the base throws, hides the dialog and reports onError, leaving
                // earlier entries on disk.
                File entryFile = resolveEntry(this.extractDir, ze.getName());
                if (!ze.isDirectory()) {
                    // An archive may list files without entries for their folders.
                    entryFile.getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(entryFile)) {
                        while ((len = zin.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                            fout.write(baos.toByteArray());
                            baos.reset();
                            // total adds a full 1024 per chunk and restarts for each entry,
                            // measured against the compressed archive size: 5 chunks of a
                            // 10,240-byte archive show 50.
                            total += buffer.length;
                            percentage = (int) (((double) total / (double) totalLen) * 100D);// Return percentage
                            mProgressBar.setProgress(percentage);
                        }
                    }
                } else {
                    createDirectory(ze.getName());
                }
                zin.closeEntry();
            }
            zin.close();
            // The cast requires an Activity context; the dialog is hidden only while the activity
            // is not finishing and the dialog is showing.
            if (!((Activity) context).isFinishing() && dialog.isShowing()) {
                dialog.hide();
            }
            callback.onSuccess(successCode);
            return true;
        } catch (IOException e) {
            if (!((Activity) context).isFinishing() && dialog.isShowing()) {
                dialog.hide();
            }
            callback.onError();
            e.printStackTrace();
            return false;
        } catch (Throwable th) {
            callback.onError();
            return false;
        }
    }

    /**
     * dialog is made non-cancelable here and again in onStart; the request times out after 15
     * seconds.
     */
    public void downloadWorld(String url, Dialog dialog, DownloadCallback callback, String extractTo, int successCode) {
        dialog.setCancelable(false);
        this.successCode = successCode;
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.setTimeout(15000);
        client.get(url, new WorldDownloadHandler(mimeTypes, extractTo, callback, dialog));
    }

    class WorldDownloadHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
        final String worldName;
        final DownloadCallback callback;
        Dialog dialog;
        private NumberProgressBar mProgressBar;

        /**
         * extractDir is kept as worldName and passed to extractWorld as its worldPath argument.
         */
        WorldDownloadHandler(String[] types, String extractDir, DownloadCallback callback, Dialog dialog) {
            super(types);
            this.worldName = extractDir;
            this.callback = callback;
            this.dialog = dialog;
        }

        /**
         * Extracts under minecraftWorlds on external storage, using the bar built in onStart.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            extractWorld(binaryData,
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/", worldName, callback, mProgressBar, dialog);
        }

        /**
         * A failed or rejected download cancels the dialog and reports onError.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            dialog.cancel();
            callback.onError();
            Log.e("onfailure", error.toString());
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            // mProgressBar is assigned only in onStart(). 3,000 of 12,000 bytes gives 25.
            double percentage = ((double) bytesWritten / totalSize) * 100d;// Return percentage
            mProgressBar.setProgress((int) percentage);

            super.onProgress(bytesWritten, totalSize);
        }

        /**
         * Sizes the dialog to 90% of screen width and 15% of height, e.g. 972 by 288 pixels on a
         * 1080 by 1920 display. The bar's max is 100 so percentages map straight to it. A null
         * dialog is replaced by a new styled one.
         */
        @Override
        public void onStart() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogLayout = inflater.inflate(R.layout.dialog_addon_download, null);
            if (dialog == null) {
                dialog = new Dialog(context, R.style.custom_dialog_style);
            }
            dialog.setContentView(dialogLayout);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
            lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.15);
            dialog.getWindow().setAttributes(lp);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            this.mProgressBar = (NumberProgressBar) dialogLayout.findViewById(R.id.number_progress_bar);
            this.mProgressBar.setProgress(0);
            int dpsMax = 100;
            this.mProgressBar.setMax(dpsMax);
            dialog.show();
            super.onStart();
        }

        /**
         * Runs after each request ends; any exception while hiding or cancelling is only printed.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            try {
                if (dialog != null) {
                    dialog.hide();
                    dialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
