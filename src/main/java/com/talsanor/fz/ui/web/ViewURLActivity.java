/*
 * Shows one web page whose address comes from the intent's "url" extra. Links clicked in the page
 * open inside the same WebView, and the header text follows the loaded page's title.
 */
package com.talsanor.fz.ui.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.ui.BaseActivity;

/**
 * 显示 Intent 中 url 对应的网页（用户协议、帮助中心）
 */
public class ViewURLActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_url_activity);
		// The whole header layout acts as the back button.
		findViewById(R.id.btnLayout).setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		WebView webView = (WebView) findViewById(R.id.mWebView);
		// 页面内的链接仍在本页打开，标题栏显示网页标题
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				tvTitle.setText(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// Only btnLayout has this listener, so the view id needs no check.
		finish();
	}
}
