/*
 * Shows a marketing image for an ad key and opens a browser page when the image is tapped.
 * bindEvent stores the key and calls display(). display() loads the key's image URL into this view
 * and records an impression, but only when both the service config and the marketing data report
 * the key active. The view observes the shared marketing object from bindEvent and while it is
 * attached, so each update notification reruns display(). Taps and startWebView pass the same
 * activity check before handing the stored key to ActivityFactory.
 */
package com.lorvirex;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lorvirex.common.imagecache.ImageLoader;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.Util;
import com.lorvirex.share.activity.ActivityFactory;

import java.util.Observable;
import java.util.Observer;

public class MWImageView extends ImageView implements android.view.View.OnClickListener, Observer {

	private static final String	TAG	= "MWImageView:";
	Context						mContext;
	/**
	 * Set only by bindEvent. While it is null or empty, isActive returns false, so display, taps
	 * and startWebView do nothing.
	 */
	private String				mAdKey;
	private ImageLoader			imageLoader;

	public MWImageView(Context context) {
		super(context);
		mContext = context;
		imageLoader = new ImageLoader(context, 0);
		this.setClickable(true);
		this.setOnClickListener(this);
	}

	public MWImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		imageLoader = new ImageLoader(context, 0);
		this.setClickable(true);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The check uses the tapped view's context, while the page is opened through the context
		// kept by the constructor.
		if (isActive(v.getContext())) {
			ActivityFactory af = new ActivityFactory(mContext, "WebViewActivity");
			af.toNativeBrowser(mAdKey);
		}
	}

	/**
	 * Returns true only when three steps pass in order: the service config is active, the key is
	 * non-empty, and marketing reports that key active. Any failed step leaves the result false.
	 */
	private boolean isActive(Context context) {
		boolean active = false;
		DebugLog.e(TAG + "isActivity " + "01");
		if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
			DebugLog.e(TAG + "isActivity " + "serviceConfig isActivity 02");
			if (TextUtils.isEmpty(mAdKey)) {
				DebugLog.e(TAG + "isActivity " + "adkey is null 03");
			} else if (MarketingHelper.currentMarketing().isActive(context, mAdKey)) {
				DebugLog.e(TAG + "isActivity " + "Marketing isActivity 04");
				active = true;
			}
		}
		return active;
	}

	private void display() {
		if (!TextUtils.isEmpty(mAdKey)) {
			if (isActive(mContext)) {
				String imgUrl = MarketingHelper.currentMarketing().getImageURL(mContext, mAdKey);
				String activityKey = MarketingHelper.currentMarketing().getActivityKey(mContext, mAdKey);
				String webviewUrl = MarketingHelper.currentMarketing().getWebviewURL(mContext, mAdKey);
				if (Util.getDebugMode()) {
					DebugLog.e(TAG + "MWImageView bindEvent");

				}

				if (Util.getDebugMode()) {
					DebugLog.e("MagicWindowMagicWindow MWImageView bindEvent ");
					System.out.print("MagicWindow MWImageView bindEvent \\n");

				}

				imageLoader.displayImage(imgUrl, this);

				// Runs on every successful display, so each observer update records another
				// impression for the same key.
				TrackAgent.currentEvent().onImpression(mContext, activityKey, webviewUrl);
			}
		}
	}

	/**
	 * 绑定广告位并显示图片
	 * 
	 * @param adKey
	 */
	public void bindEvent(Context context, String adKey) {
		// Registers as an observer before displaying, so later marketing updates redraw this view
		// through update(), until it leaves its window (onDetachedFromWindow).
		MarketingHelper.currentMarketing().addObserver(this);
		this.mAdKey = adKey;
		display();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		MarketingHelper.currentMarketing().addObserver(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The observer is removed before the superclass detach, so marketing updates stop
		// redrawing a view that has left its window.
		MarketingHelper.currentMarketing().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	/**
	 * 活动有效时打开网页
	 */
	public void startWebView(Context context, String adKey) {
		if (isActive(context)) {
			ActivityFactory af = new ActivityFactory(mContext, "WebViewActivity");
			af.toNativeBrowser(mAdKey);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		display();
	}

}
