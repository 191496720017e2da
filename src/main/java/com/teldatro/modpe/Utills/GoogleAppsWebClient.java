/*
 * A WebViewClient that keeps every link inside the given WebView and makes that WebView visible
 * once a page has finished loading. It logs each page start. The constructor keeps only the
 * activity and the WebView; the overlay and button arguments are not stored.
 */
package com.teldatro.modpe.Utills;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class GoogleAppsWebClient extends WebViewClient {

	Activity activity;
	WebView webView;

	public GoogleAppsWebClient(Activity activity, WebView webView, View googleLoginOverlay, Button loginButton) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Shows the stored WebView, which may not be the view passed in if this client is attached
		// to another one.
		webView.setVisibility(View.VISIBLE);
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("GoogleApps", "loading " + url);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation in this WebView instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
