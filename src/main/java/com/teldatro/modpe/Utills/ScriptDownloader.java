/*
 * Downloads a script file over HTTP, writes it to a file path and hands it to another app with an
 * import-script intent. download() starts an AsyncHttpClient request with a 15-second timeout. The
 * handler's onStart() puts a progress layout into the dialog, onProgress() updates its bar, and
 * onSuccess() posts saveAndImport() to the main thread. The dialog is closed on finish, cancel,
 * failure and after saving. The callback only ever receives onError(); a successful download ends
 * by starting the importing activity.
 */
package com.teldatro.modpe.Utills;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.teldatro.modpe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScriptDownloader {

	Context context;
	private Button cancelButton;
	String[] mimeTypes;
	int type;

	/**
	 * The context must be an Activity: the handler casts it, and it starts the import activity.
	 */
	public ScriptDownloader(Context context) {
		this.context = context;
		mimeTypes = new String[]{
				"application/zip",
				"application/x-javascript",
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
	 * Dismisses the dialog only if it is showing and its Activity context is neither finishing nor
	 * destroyed; the destroyed check needs API 17. A null context falls back to the dialog's base
	 * context.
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

	public void dismiss(Dialog progressDialog) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * baseDir is the full output file path, not a directory, because saveAndImport() opens it
	 * directly with FileOutputStream.
	 */
	public void download(String url, Dialog progressDialog, DownloadCallback downloadCallback, String baseDir, int type) {
		progressDialog.setCancelable(false);
		this.type = type;
		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		// Timeout in milliseconds.
		client.setTimeout(15000);
		client.get(url, new ScriptDownloadHandler(mimeTypes, baseDir, downloadCallback, progressDialog));
	}

	/**
	 * Writes the whole body, closes the file, dismisses the dialog and then starts the import. An
	 * existing file is replaced, because FileOutputStream truncates it. A failure to open or write
	 * the file, or a missing activity for the action, leads to onError().
	 */
	private void saveAndImport(byte[] content, String baseDir, DownloadCallback downloadCallback, NumberProgressBar progressBar, Dialog progressDialog) {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(baseDir);
			outputStream.write(content);
			File file = new File(baseDir);
			outputStream.close();
			dismissSafely(progressDialog, context);
			if (file.exists()) {
				try {
					Intent importMapIntent = new Intent();
					importMapIntent.setAction("net.zhuoweizhang.mcpelauncher.action.IMPORT_SCRIPT");
					importMapIntent.addCategory("android.intent.category.DEFAULT");
					// The data URI is the bare absolute path with no scheme, typed as text/plain.
					importMapIntent.setDataAndType(Uri.parse(file.getAbsolutePath()), "text/plain");
					context.startActivity(importMapIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					dismissSafely(progressDialog, context);

					if(downloadCallback != null){
						downloadCallback.onError();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			dismissSafely(progressDialog, context);
			if(downloadCallback != null){
				downloadCallback.onError();
			}
		} finally {
			// Also closes the file after a failed write; closing it twice does nothing.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	class ScriptDownloadHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
		final String baseDir;
		final DownloadCallback callback;
		Dialog dialog;
		private NumberProgressBar progressBar;

		ScriptDownloadHandler(String[] mimeTypes, String baseDir, DownloadCallback callback, Dialog dialog) {
			super(mimeTypes);
			this.baseDir = baseDir;
			this.callback = callback;
			this.dialog = dialog;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
			// Posted to the main looper, so the file write, the dialog dismissal and
			// startActivity() run on the UI thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					saveAndImport(responseBody, baseDir, callback, progressBar, dialog);
				}
			});
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Needs a non-null dialog and an Activity context. This path uses cancel() directly
			// rather than dismissSafely().
			if (!((Activity) context).isFinishing() && dialog.isShowing()) {
				dialog.cancel();
			}

			if (callback != null) {
				callback.onError();
			}

			Log.e("onfailure", error.toString());
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			// Example: 512 of 2048 bytes gives 25.
			int per = (int) ((double) bytesWritten / ((double) totalSize) * 100);
			// progressBar is assigned only in onStart(), so onStart() must run before any progress arrives.
			progressBar.setProgress(per);
			super.onProgress(bytesWritten, totalSize);
		}

		@Override
		public void onStart() {
			// Builds the dialog content and the progressBar field. A null dialog is replaced by a
			// new one, which saveAndImport() later receives.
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

			cancelButton = (Button) view.findViewById(R.id.btn_d_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Makes the library call onCancel(), which dismisses the dialog.
					sendCancelMessage();
				}
			});
			// The dialog is shown only while the Activity is not finishing, because showing it for
			// a finishing Activity can fail.
			if (!((Activity)context).isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}

			super.onStart();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// dismissSafely() does nothing for a dialog that is no longer showing, so this is
			// skipped after saveAndImport() or onFailure() has closed it.
			dismissSafely(dialog, context);
		}

		@Override
		public void onCancel() {
			super.onCancel();
			dismissSafely(dialog, context);
		}
	}
}
