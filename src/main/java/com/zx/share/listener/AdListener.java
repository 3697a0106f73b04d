/*
 * Callbacks reporting an ad view's load or its failed request's result code.
 */
package com.zx.share.listener;

import android.view.View;

import com.zx.common.http.ResultCode;

public interface AdListener {
    public void onAdLoaded(View ad);

    public void onAdRequestFailed(View ad, ResultCode resultCode);
}
