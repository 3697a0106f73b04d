package com.lorvirex.share.listener;

import android.view.View;

import com.lorvirex.common.http.ResultCode;

/**
 * Receives the outcome of an ad load; onAdLoaded and onAdRequestFailed are both passed the ad
 * view.
 */
public interface AdListener {
	/***广告加载完成
	 * 
	 * @param adView */
	public void onAdLoaded(View adView);

	/***广告获取失败
	 * 
	 * @param adView
	 * @param resultCode */
	public void onAdRequestFailed(View adView, ResultCode resultCode);
}
