/*
 * Downloads a zip archive over HTTP and extracts it into a directory while a progress dialog is
 * shown. download() starts an AsyncHttpClient request. The handler's onStart() puts a progress
 * layout into the dialog and publishes the progress bar and the outer statusText. On success the
 * handler starts an UnzipTask with the whole response held in memory. The task writes each entry
 * under baseDir, deletes the dirname path, dismisses the dialog and reports onSuccess(resultCode)
 * or onError(). The outer context and baseDir fields are shared state written by download() and by
 * the UnzipTask constructor, so one instance serves one download at a time.
 */
package com.teldatro.modpe.Utills;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.teldatro.modpe.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourcePackInstaller {

	Context context;
	String baseDir;
	private Button cancelButton;
	private TextView statusText;

	public ResourcePackInstaller() {
	}

	/**
	 * Dismisses the dialog only if it is showing and its Activity context is neither finishing nor
	 * destroyed. The destroyed check needs API 17, where isDestroyed() was added. A null context
	 * falls back to the base context of the dialog's own context.
	 */
	private void dismissSafely(Dialog d, Context context) {
		if (d == null || !d.isShowing()) {
			return;
		}

		if (context == null) {
			context = ((ContextWrapper) d.getContext()).getBaseContext();
		}

		if (context instanceof Activity) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
					return;
				}
			} else {
				if (((Activity) context).isFinishing()) {
					return;
				}
			}
		}

		dismiss(d);
	}


	/**
	 * Deletes a file or a whole directory tree. A file needs write permission and a directory
	 * needs read and write permission, or it is left as is. Children are deleted depth first so
	 * the directory is empty when its own delete runs. If a child cannot be deleted, the parent
	 * stays, because File.delete() fails on a non-empty directory.
	 */
	public static void deleteRecursively(String path) {
		File file = new File(path);
		if (file.isFile() && file.canWrite()) {
			file.delete();
			return;
		}
		if (file.isDirectory() && file.canRead() && file.canWrite()) {
			String filevector [] = file.list();
			// An empty directory is removed at once, with no listing loop.
			if(filevector != null && filevector.length == 0){
				file.delete();
				return;
			}
			if(filevector != null && filevector.length > 0){
				for(String ss: filevector){
					File filevectorfile = new File(file.getAbsolutePath()+"/"+ss);
					if(filevectorfile.isDirectory()){
						deleteRecursively(filevectorfile.getAbsolutePath());
					}else if(filevectorfile.isFile()){
						filevectorfile.delete();
					}
				}
			}
			if(!file.exists()){
				return;
			}
			file.delete();
		}
	}

	private static String TAG = "DownloadResourcePacks";

	/**
	 * Throws when base + name, canonicalized so that ".." and symlinks are resolved, lands outside
	 * base. The name is appended with no separator, so base is expected to end in one, as unzip()
	 * also assumes. getCanonicalPath() drops the trailing separator, so it is added back. Example:
	 * base /data/packs/ with name ../x resolves to /data/x, which does not start with
	 * /data/packs/, so the entry is refused.
	 */
	private static void ensureInside(String base, String name) throws IOException {
		String basePath = new File(base).getCanonicalPath();
		if ((base.endsWith("/") || base.endsWith(File.separator)) && !basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		String targetPath = new File(base + name).getCanonicalPath();
		if (!targetPath.startsWith(basePath)) {
			throw new IOException("Zip entry outside of target directory: " + name);
		}
	}

	/**
	 * Resolves against the outer baseDir, which the UnzipTask constructor sets, so this works only
	 * once a task has been created.
	 */
	private void createDirectory(String path){
		File file = new File(baseDir + path);
		if(!file.isDirectory()){
			file.mkdirs();
		}
	}


	/**
	 * Content types the BinaryHttpResponseHandler accepts; the library sends a response with any
	 * other Content-Type to onFailure().
	 */
	String[] mimeTypes = new String[]{
			"application/octet-stream",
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
	 * Swallows any exception from dismiss(), so a dialog whose window is already detached does not
	 * crash the caller.
	 */
	public void dismiss(Dialog progressDialog) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * The context must be an Activity, because the handler's onStart() casts it to one. It is
	 * stored here because onStart() and every dismissal read it. dirname is the path deleted after
	 * extraction, and baseDir is the extraction root.
	 */
	public void download(Context context, String url, Dialog progressDialog, DownloadCallback downloadCallback, String dirname, String baseDir, int resultCode) {
		progressDialog.setCancelable(false);
		this.context = context;

		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

		client.get(url, new ResourcePackDownloadHandler(mimeTypes, baseDir, dirname, downloadCallback, progressDialog, resultCode));
	}

	/**
	 * Extracts the downloaded bytes off the main thread. doInBackground() delegates to unzip(),
	 * onProgressUpdate() to updateProgress() and onPostExecute() to onResult(), so the dialog and
	 * the callback are handled on the main thread.
	 */
	public class UnzipTask extends AsyncTask<Void, Integer, Boolean> {

		private String targetDir;
		private String filePath;
		DownloadCallback callback;
		NumberProgressBar progressBar;
		Dialog dialog;
		private byte[] zipData;
		int successCode;

		private UnzipTask(byte[] responseBody, String baseDir, String targetDir, DownloadCallback callback, NumberProgressBar progressBar, Dialog dialog, int resultCode) {
			this.filePath = baseDir;
			this.targetDir = targetDir;
			this.callback = callback;
			this.progressBar = progressBar;
			this.dialog = dialog;
			this.zipData = responseBody;
			this.successCode = resultCode;
			// Also sets the outer baseDir that createDirectory() uses, so directory entries and
			// file entries share one root.
			ResourcePackInstaller.this.baseDir = baseDir;
		}

		protected Boolean unzip(Void... voids){
			ZipInputStream zis;
			try {
				zis = new ZipInputStream(new ByteArrayInputStream(zipData));
				ZipEntry ze;
				int count;
				String filename;
				ByteArrayOutputStream outputStream;
				while ((ze = zis.getNextEntry()) != null) {
					outputStream = new ByteArrayOutputStream();
					filename = ze.getName();
					// Checked before anything is written for this entry. A refused entry aborts
					// with false, which leaves earlier entries on disk and targetDir undeleted.
					ensureInside(filePath, filename);
					byte[] bytestream = new byte[1024];
					// Progress is measured against the size of the whole compressed archive, and
					// total restarts at zero for each entry. total grows by the buffer length,
					// 1024, on each read. Example: four reads from a 10000-byte archive give total
					// 4096 and progress 40.
					long fileSize = zipData.length;
					long total = 0;
					if (!ze.isDirectory()) {
						// Parent directories are created first, as an archive may list files
						// without entries for their folders.
						new File(filePath + filename).getParentFile().mkdirs();
						try (FileOutputStream fout = new FileOutputStream(filePath + filename)) {
							while ((count = zis.read(bytestream)) != -1) {
								// Each chunk is copied through the ByteArrayOutputStream and then
								// reset, so the file receives exactly the count bytes of each
								// read.
								outputStream.write(bytestream, 0, count);
								byte[] unzippingFile = outputStream.toByteArray();
								fout.write(unzippingFile);
								outputStream.reset();

								total = total + bytestream.length;
								int progress = (int) (((double)total/fileSize) * 100);
								publishProgress(progress);
							}
						}
					} else {
						createDirectory(ze.getName());
					}
					zis.closeEntry();
				}
				zis.close();

				// Reached only after every entry has been extracted; it removes the dirname path
				// given to download().
				deleteRecursively(targetDir);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}

		/**
		 * Both branches dismiss the dialog before reporting, and the callback may be null.
		 */
		protected void onResult(Boolean b) {
			super.onPostExecute(b);
			if (b) {
				dismissSafely(dialog, context);
				if (callback != null) {
					callback.onSuccess(successCode);
				}
			} else {
				dismissSafely(dialog, context);
				if (callback != null) {
					callback.onError();
				}
			}
		}

		protected void updateProgress(Integer... val){
			// Runs on the main thread; val[0] is the percentage from unzip().
			progressBar.setProgress(val[0]);
		}

		@Override
		protected Boolean doInBackground(Void[] objects) {
			return unzip(objects);
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			onResult(aBoolean);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// statusText is the outer field set by the handler's onStart(), so it is null
			// if onStart() has not run.
			if(statusText != null){
				statusText.setText("Applying...");
			}
			if(progressBar != null){
				progressBar.setProgress(0);
			}
		}

		@Override
		protected void onProgressUpdate(Integer[] values) {
			updateProgress(values);
		}
	}


	/**
	 * Receives the whole response body in memory, builds and drives the dialog from onStart(), and
	 * hands success to an UnzipTask.
	 */
	class ResourcePackDownloadHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
		final DownloadCallback callback;
		Dialog dialog;
		final String targetDir;
		private NumberProgressBar progressBar;
		private String filePath;
		int resultCode;

		/**
		 * filePath is the extraction root, and targetDir is the path deleted after extraction.
		 */
		ResourcePackDownloadHandler(String[] mimeTypes, String filePath, String targetDir, DownloadCallback callback, Dialog dialog, int resultCode) {
			super(mimeTypes);
			this.resultCode = resultCode;
			this.targetDir = targetDir;
			this.filePath = filePath;
			this.callback = callback;
			this.dialog = dialog;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// progressBar is passed as it is now, so it is null if onStart() has not run yet.
			new UnzipTask(responseBody, filePath, targetDir, callback, progressBar, dialog, resultCode).execute();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			dismissSafely(dialog, context);
			// The callback is called here without a null check, so this path needs a non-null
			// callback.
			callback.onError();
			Log.e("onfailure", error.toString());
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			// Example: 250000 of 1000000 bytes gives 25.
			int per = (int) ((double) bytesWritten / ((double) totalSize) * 100);

			progressBar.setProgress(per);

			Log.e("progress = ", bytesWritten + " / " + totalSize + " , " + per + " %");
			super.onProgress(bytesWritten, totalSize);
		}

		@Override
		public void onStart() {
			// Builds the dialog content and publishes progressBar and the outer statusText. If the
			// dialog is null a new one is created, and the later dismissals act on it.
			View view =  LayoutInflater.from(context).inflate(R.layout.dialog_addon_download, null);

			if(dialog == null){
				dialog = new Dialog(context, R.style.custom_dialog_style);
			}

			dialog.setContentView(view);

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());

			// Example: a 1080 by 1920 pixel screen gives a 972 by 480 pixel dialog.
			lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
			lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.25);

			dialog.getWindow().setAttributes(lp);


			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			progressBar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);
			progressBar.setProgress(0);
			progressBar.setMax(100);

			statusText = (TextView) view.findViewById(R.id.d_title);
			cancelButton = (Button) view.findViewById(R.id.btn_d_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// sendCancelMessage() makes the library call onCancel(), which dismisses the
					// dialog.
					sendCancelMessage();
				}
			});
			// The dialog is shown only while the Activity is not finishing, because showing a
			// dialog for a finishing Activity can fail.
			if (!((Activity)context).isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}

			super.onStart();
		}

		@Override
		public void onFinish() {
			// Unlike onCancel(), this leaves the dialog open. UnzipTask dismisses it when extraction
			// ends.
			super.onFinish();
		}

		@Override
		public void onCancel() {
			super.onCancel();
			dismissSafely(dialog, context);
		}
	}
}
