/*
 * Loads the credits page in a WebView whose clients keep every followed link inside the same view.
 * They also swap a progress view in for the page while each load runs. A page start shows the
 * progress view; a page finish shows the page and rebuilds the options menu. onDestroy replaces
 * the content with an empty document.
 */
package com.galrono.rewind.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.BaseActivity;
import com.galrono.rewind.R;
import app.util.VLog;

/**
 * Shows the page named by R.string.credits_url in a WebView, with a progress view in its place while a
 * page loads.
 */
public class CreditWebActivity extends BaseActivity {
	protected class CreditChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only logs load progress; the progress view is driven by the page start and finish
			// callbacks instead.
			VLog.debug(TAG, String.format("WebChromeClient onProgressChanged, %d", newProgress));
			super.onProgressChanged(view, newProgress);
		}
		
	}
	
	protected class CreditWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation in this WebView instead of
			// handing it to another app. Each such load fires onPageStarted again and brings the
			// progress view back.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			VLog.debug(TAG, "WebViewClient onPageStarted");
			super.onPageStarted(view, url, favicon);
			showProgress(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			VLog.debug(TAG, "WebViewClient onPageFinished");
			super.onPageFinished(view, url);
			showProgress(false);
			invalidateOptionsMenu();
		}
	}
	
	private static final String TAG = "CreditWebActivity";
	
	private WebView webView;
	private String url;
	
	private View progressView;
	
	private WebViewClient webViewClient = new CreditWebViewClient();
	private WebChromeClient chromeClient = new CreditChromeClient();
	
	private void configureWebView(WebView web) {
		// A minimal initial scale combined with overview mode and a wide viewport opens the page
		// zoomed out to fit its width.
		web.setInitialScale(1);
		web.getSettings().setLoadWithOverviewMode(true);
		web.getSettings().setUseWideViewPort(true);
	}
	
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);
	}
	
	private void showProgress(boolean show) {
		progressView.setVisibility(show ? View.VISIBLE:View.GONE);
		// The progress view and the page are never visible together.
		webView.setVisibility(show ? View.GONE:View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_web);
		setupActionBar();
		progressView = findViewById(R.id.progress);
		webView = findViewById(R.id.web_view);
		configureWebView(webView);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden. A text zoom of
		// 100 keeps text size independent of the system font scale.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setTextZoom(100);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearHistory();
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		url = getString(R.string.credits_url);
		webView.loadUrl(url);
		setTitle(R.string.credits_title);
	}

	@Override
	public void onDestroy() {
		// Blanks the page before teardown so that the loaded document stops.
		webView.loadData("", "text/html", "utf-8");
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home goes back, then still falls through to super.onOptionsItemSelected.
			super.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	
}
