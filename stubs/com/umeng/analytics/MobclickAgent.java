// Stand-in for Umeng analytics MobclickAgent (service not reachable here): page statistics calls that do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Records nothing here, while Umeng counts sessions from these resume and pause calls.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
