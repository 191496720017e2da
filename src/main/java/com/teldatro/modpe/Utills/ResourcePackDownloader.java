/*
 * Downloads a zip with AsyncHttpClient and unpacks it into a directory. download passes a
 * ZipDownloadHandler that accepts only the listed content types. On success the whole body is in
 * memory, and extractZip writes each entry under the base path, checked by resolveEntry, then
 * deletes file_path and reports the success code through DownloadCallback. HTTP failures and
 * extraction errors both call callback.onError.
 */
package com.teldatro.modpe.Utills;

import cz.msebera.android.httpclient.Header;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourcePackDownloader {

    private static String logTag = "DownloadResourcePacks";
    /**
     * Base path for the current extraction, set by extractZip and read by createDirectory, so
     * extractZip must set it first.
     */
    String outputDir;
    /**
     * BinaryHttpResponseHandler matches the response Content-Type against these; a type outside
     * the list goes to onFailure.
     */
    String[] acceptedMimeTypes ={"application/octet-stream",
            "application/zip",
            "text/html; charset=ISO-8859-1",
            "image/png",
            "image/jpeg",
            "image/bmp",
            "application/pdf",
            "text/html; charset=UTF-8",
            "image/png;charset=UTF-8"
    };
    /**
     * Removes a writable file, or a readable and writable directory after its contents, recursing
     * into subdirectories. Anything else is left alone, and failed deletes are not reported.
     */
    public static void deleteRecursive(String path) {
        File fileOrDirectory = new File(path);
        if (fileOrDirectory.isFile() && fileOrDirectory.canWrite()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory() && fileOrDirectory.canRead() && fileOrDirectory.canWrite()) {
            String[] list = fileOrDirectory.list();
            // An empty directory is deleted at once.
            if (list != null && list.length == 0) {
                fileOrDirectory.delete();
                return;
            }
            if (list != null && list.length > 0) {
                for (String name : list) {
                    File fileToDel = new File(fileOrDirectory.getAbsolutePath() + "/" + name);
                    if (fileToDel.isDirectory()) {
                        deleteRecursive(fileToDel.getAbsolutePath());
                    } else if (fileToDel.isFile()) {
                        fileToDel.delete();
                    }
                }
            }
            if (!fileOrDirectory.exists()) {
                return;
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * worldName is the extraction base and is used as a string prefix, so it should end with a
     * separator. worldPath is deleted once every entry is written, then the callback hears of
     * success_code.
     */
    private boolean extractZip(byte[] bs, String worldName, String worldPath, DownloadCallback callback, int success_code) {
        this.outputDir = worldName;
        try {
            ZipEntry ze;
            // The whole archive is already in memory as bs, so extraction reads from a byte
            // stream.
            ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(bs));
            while ((ze = zin.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                long totalLen = bs.length;
                // An entry such as "../x" that resolves outside the base throws, which stops
                // extraction part-way and reports onError without deleting worldPath.
                File entryFile = resolveEntry(this.outputDir, ze.getName());
                if (!ze.isDirectory()) {
                    // An archive may list files without entries for their folders.
                    entryFile.getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(entryFile)) {
                        // Each chunk goes through baos and is reset, so only the len bytes just
                        // read are written.
                        while ((len = zin.read(buffer)) != -1) {
                            baos.write(buffer, 0, len);
                            fout.write(baos.toByteArray());
                            baos.reset();
                        }
                    }
                } else {
                    // Uses the raw entry name, which resolveEntry has already accepted.
                    createDirectory(ze.getName());
                }
                zin.closeEntry();
            }
            zin.close();
            // Reached only after every entry is written.
            deleteRecursive(worldPath);
            callback.onSuccess(success_code);
            return true;
        } catch (IOException e) {
            callback.onError();
            e.printStackTrace();
            return false;
        } catch (Throwable th) {
            callback.onError();
        }
        return false;
    }

    /**
     * Throws if the entry's canonical path lies outside the base. With base "/sdcard/packs/" and
     * entry "a/b.png" the target /sdcard/packs/a/b.png passes; "../x" gives /sdcard/x and is
     * rejected. A base without a trailing separator is a name prefix, so its parent directory
     * becomes the root. An empty base uses the current directory.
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
        File dir = new File(this.outputDir + name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Each call uses its own client; name is the extraction base prefix and file_path is what
     * extractZip deletes after success.
     */
    public void download(String url, final DownloadCallback callback, final String file_path, String name, int successCode) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        client.get(url, new ZipDownloadHandler(acceptedMimeTypes, name, file_path, callback, successCode));
    }

    /**
     * Response handler for one download; retryCount holds the successCode passed to download and
     * is given to the callback on success.
     */
    class ZipDownloadHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
        final String path;
        final DownloadCallback callback;
        private String name;
        int retryCount;

        ZipDownloadHandler(String[] types, String extractDir, String file_path, DownloadCallback callback, int successCode) {
            super(types);
            this.retryCount = successCode;
            this.path = file_path;
            this.name = extractDir;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            ResourcePackDownloader.this.extractZip(binaryData, name, path, callback, retryCount);
        }

        /**
         * HTTP errors and rejected content types both end here.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            callback.onError();
            Log.e("onfailure", error.toString());
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

}
