/*
 * Downloads a texture pack file over HTTP, writes it to a file path and asks another app to apply
 * it with a set-texture-pack intent. download() starts an AsyncHttpClient request with a 15-second
 * timeout. The handler's onStart() puts a progress layout into the dialog, onProgress() updates
 * its bar, and onSuccess() posts saveAndOpen() to the main thread. The dialog is closed on finish,
 * cancel, failure and after saving. The callback only ever receives onError(); success ends by
 * starting the receiving activity.
 */
package com.teldatro.modpe.Utills;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class TexturePackInstaller {

	Context context;
	private Button cancelButton;
	String[] mimeTypes;
	int type;


	/**
	 * The context must be an Activity: the handler and saveAndOpen() cast it, and it starts the
	 * receiving activity.
	 */
	public TexturePackInstaller(Context context) {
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
	 * baseDir is the full output file path, not a directory, because saveAndOpen() opens it
	 * directly.
	 */
	public void download(String url, Dialog progressDialog, DownloadCallback downloadCallback, String baseDir, int type) {
		progressDialog.setCancelable(false);

		this.type = type;

		com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
		client.setTimeout(15000);

		client.get(url, new TexturePackDownloadHandler(mimeTypes, baseDir, downloadCallback, progressDialog));
	}

	/**
	 * Writes the whole body, closes the file, closes the dialog if the Activity is alive and the
	 * dialog is showing, and then sends the intent. An existing file is replaced. A failure to
	 * open or write the file, or a missing activity for the action, leads to onError().
	 */
	private void saveAndOpen(byte[] content, String baseDir, DownloadCallback downloadCallback, NumberProgressBar progressBar, Dialog progressDialog) {
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(baseDir);
			outputStream.write(content);
			File file = new File(baseDir);
			outputStream.close();
			if ((!((Activity)context).isFinishing()) && progressDialog.isShowing()) {
				progressDialog.hide();
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			if (file.exists()) {
				try {
					Intent importMapIntent = new Intent();
					importMapIntent.setAction("net.zhuoweizhang.mcpelauncher.action.SET_TEXTUREPACK");
					importMapIntent.addCategory("android.intent.category.DEFAULT");
					// The data URI is the bare absolute path with no scheme, typed as text/plain.
					importMapIntent.setDataAndType(Uri.parse(file.getAbsolutePath()), "text/plain");
					context.startActivity(importMapIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					if ((!((Activity) context).isFinishing()) && progressDialog.isShowing()) {
						progressDialog.hide();
						progressDialog.dismiss();
						progressDialog.cancel();
					}
					if (downloadCallback != null) {
						downloadCallback.onError();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if ((!((Activity) context).isFinishing()) && progressDialog.isShowing()) {
				progressDialog.hide();
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			if (downloadCallback != null) {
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

	class TexturePackDownloadHandler extends com.loopj.android.http.BinaryHttpResponseHandler {
		final String filePath;
		final DownloadCallback callback;
		Dialog dialog;
		private NumberProgressBar progressBar;

		TexturePackDownloadHandler(String[] mimeTypes, String filePath, DownloadCallback callback, Dialog dialog) {
			super(mimeTypes);
			this.filePath = filePath;
			this.callback = callback;
			this.dialog = dialog;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
			// Posted to the main looper, so the file write, the dialog calls and startActivity()
			// run on the UI thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					saveAndOpen(responseBody, filePath, callback, progressBar, dialog);
				}
			});
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Needs a non-null dialog and an Activity context.
			if ((!((Activity) context).isFinishing()) && dialog.isShowing()) {
				dialog.cancel();
			}
			if (callback != null) {
				callback.onError();
			}
			Log.e("onfailure", error.toString());
		}

		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			// Example: 300 of 1200 bytes gives 25.
			int per = (int) ((double) bytesWritten / ((double) totalSize) * 100);
			// Assigned only in onStart(), which must run first.
			progressBar.setProgress(per);
			super.onProgress(bytesWritten, totalSize);
		}

		@Override
		public void onStart() {
			// Builds the dialog content and the progressBar field. A null dialog is replaced by a
			// new one, which saveAndOpen() later receives.
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_addon_download, null);

			if (dialog == null) {
				dialog = new Dialog(context, R.style.custom_dialog_style);
			}

			dialog.setContentView(view);

			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

			// The current window attributes are copied only when a window exists; otherwise lp
			// keeps its defaults.
			if (dialog.getWindow() != null) {
				lp.copyFrom(dialog.getWindow().getAttributes());
			}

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
					// Makes the library call onCancel(), which closes the dialog.
					sendCancelMessage();
				}
			});
			if (!dialog.isShowing()) {
				dialog.show();
			}

			super.onStart();
		}

		@Override
		public void onFinish() {
			// Closes the dialog whether or not it is showing, and prints any exception instead of
			// throwing it.
			super.onFinish();
			try {
				if (dialog != null) {
					dialog.hide();
					dialog.dismiss();
					dialog.cancel();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancel() {
			super.onCancel();
			// Acts only while the Activity is alive and the dialog is showing; it needs a non-null
			// dialog.
			if ((!((Activity) context).isFinishing()) && dialog.isShowing()) {
				dialog.dismiss();
				dialog.cancel();
			}
		}
	}
}
