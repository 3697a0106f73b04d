/*
 * Builds an explicit intent for the class com.lorvirex.<type> and starts it. The campaign URL and
 * the ad key are passed under the extras WebViewActivity reads.
 */
package com.lorvirex.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvirex.MarketingHelper;
import com.lorvirex.analytics.config.Constant;

/**
 * Starts an SDK activity by its class name (type) in com.lorvirex.
 */
public class ActivityFactory {
	private Context mContext;
	private String mType;

	public ActivityFactory(Context context, String type) {
		this.mContext = context;
		this.mType = type;
	}

	/**
	 * 打开广告位的活动网页
	 */
	public void toNativeBrowser(String adKey) {
		Intent intent = new Intent();
		intent.setClassName(mContext, "com.lorvirex." + mType);
		intent.putExtra("WEB_VIEW_WINDOWKEY", MarketingHelper.currentMarketing().getWebviewURL(mContext, adKey));
		intent.putExtra(Constant.WEB_VIEW_ADKEY, adKey);
		// Starting an activity from a context that is not an activity, such as the application,
		// requires FLAG_ACTIVITY_NEW_TASK.
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
}
