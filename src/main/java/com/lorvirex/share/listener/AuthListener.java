/*
 * Callbacks for an authorization outcome: success with user info, failure or cancellation, each
 * receiving the activity.
 */
package com.lorvirex.share.listener;

import android.app.Activity;

import com.lorvirex.share.domain.AuthUserInfo;

public interface AuthListener {
	void onAuthSucess(Activity activity, AuthUserInfo userInfo);
	void onAuthFail(Activity activity);
	void onAuthCancel(Activity activity);
}
