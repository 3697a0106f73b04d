/*
 * Abstract share callbacks: before sharing, success by platform name, error details, or
 * cancellation.
 */
package com.zx.share.listener;

import com.zx.share.ErrorInfo;

public abstract class BMShareListener {

	public abstract void onPreShare(String platformName);

	public abstract void onSuccess(String platformName);

	public abstract void onError(ErrorInfo err);

	public abstract void onCancel();

}
