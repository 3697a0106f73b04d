package com.lorvirex.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

public class Util {

	/**
	 * 是否已获得权限
	 */
	public static boolean checkPermissions(Context context, String permission) {
		// Inside an IPC call this checks the calling process; otherwise it checks this app.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Reads a <meta-data> value of the application; null when it is absent.
	 */
	public static String getMetaDataFromApplication(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			Object value = metaData == null ? null : metaData.get(key);
			// Non-string values come back in string form, so an integer 5 becomes "5".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The debug flag is the one Settings keeps.
	 */
	public static boolean getDebugMode() {
		return Settings.getDebugMode();
	}

	public static void setDebugMode(boolean debug) {
		Settings.setDebugMode(debug);
	}

	/**
	 * 当前时间(秒)
	 */
	public static String getCurrentTimeSecondStr() {
		// Whole seconds, truncated: 1700000000999 ms gives "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * Handler on the main thread, for delayed checks.
	 */
	public static class MyHandler extends Handler {
		public MyHandler(Context context) {
			// Main looper, so messages run on the UI thread whichever thread builds the handler.
			super(context.getMainLooper());
		}
	}
}
