/*
 * Abstract share callbacks that receive a platform name, a success message, error details, or a
 * bare cancellation notice.
 */
package com.lorvirex.share.listener;

import com.lorvirex.share.ErrorInfo;

/**
 * 分享回调接口.
 */
public abstract class BMShareListener {

	public abstract void onCancel();
	public abstract void onError(ErrorInfo errorInfo);
	public abstract void onPreShare(final String platform);
	public abstract void onSuccess(String message);
}
