/*
 * Loads the page given by the url extra into a WebView with JavaScript on, and titles the toolbar
 * from the title extra.
 */
package com.renletro.youshidao.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;

/**
 * 网页：extras "title"（标题栏）和 "url"（在 WebView 中打开，页内链接也在此打开）
 */
public class WebActivity extends MyActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initCenterTitleToolbar(this, true, getIntent().getStringExtra("title"));
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load in this WebView instead of being passed to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's own page history; the activity closes only when
		// no earlier page remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
