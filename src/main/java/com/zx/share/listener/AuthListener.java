/*
 * Callbacks given the activity when authorization succeeds with user info, fails, or is cancelled.
 */
package com.zx.share.listener;

import android.app.Activity;

import com.zx.share.domain.AuthUserInfo;

public interface AuthListener {
	public void onAuthSucess(Activity act, AuthUserInfo authUserInfo);

	public void onAuthFail(Activity act);
	
	public void onAuthCancel(Activity act);
}
