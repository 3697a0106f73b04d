/*
 * Shows a campaign page in a WebView with JavaScript enabled, loading the URL from the intent
 * extra only when that URL is not empty. While the activity is in front, TrackAgent is informed:
 * onResume reports the activity key looked up from the ad key together with the URL, and onPause
 * ends that report.
 */
package com.lorvirex;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvirex.analytics.config.Constant;

/**
 * 活动网页：打开 WEB_VIEW_WINDOWKEY 给出的地址；显示期间记录活动的浏览(onActionResume/onActionPause)
 */
public class WebViewActivity extends Activity {
	private String mUrl;
	private String mAdKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra("WEB_VIEW_WINDOWKEY");
		mAdKey = getIntent().getStringExtra(Constant.WEB_VIEW_ADKEY);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		if (!TextUtils.isEmpty(mUrl)) {
			webView.loadUrl(mUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackAgent.currentEvent().onActionResume(this, MarketingHelper.currentMarketing().getActivityKey(this, mAdKey), mUrl);
	}

	@Override
	protected void onPause() {
		TrackAgent.currentEvent().onActionPause(this);
		super.onPause();
	}
}
