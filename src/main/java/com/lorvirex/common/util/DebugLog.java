/*
 * Wraps android.util.Log under one tag. Each call checks the Settings debug flag at call time, so
 * switching the flag takes effect at once.
 */
package com.lorvirex.common.util;

import android.util.Log;

/**
 * 调试日志，只在 debug 模式下输出
 */
public class DebugLog {
	private static final String TAG = "MagicWindow";

	public static void d(String msg) {
		if (Util.getDebugMode())
			Log.d(TAG, msg);
	}

	public static void e(String msg) {
		if (Util.getDebugMode())
			Log.e(TAG, msg);
	}

	public static void i(String msg) {
		if (Util.getDebugMode())
			Log.i(TAG, msg);
	}
}
