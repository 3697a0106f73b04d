/*
 * Static entry point for the SDK. initSDK loads device info, service config and marketing data,
 * enables crash tracking, and starts the background service when the service config is active. The
 * class also sets debug logging and persists the user subject.
 */
package com.lorvirex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvirex.analytics.service.SDKService;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.common.util.PersistenceUtil;
import com.lorvirex.common.util.Util;

public class MagicWindowSDK {

	private static volatile boolean	isFirst	= true;
	private static final String		TAG		= "MagicWindowSDK";

	public static void initSDK(Context context) {

		if (isFirst) {

			DeviceInfoHelper.initDeviceInfo(context);
			ServiceConfigHelper.currentServiceConfig().initServiceConfig(context);
			MarketingHelper.currentMarketing().updateMarketing(context);
			EventManager.create(context).onError();

			if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
				Intent service = new Intent(context, SDKService.class);
				context.startService(service);
				// Cleared only after the service starts, so while the config is inactive every
				// call repeats the whole setup.
				isFirst = false;
			}
		}
	}

	/**
	 * if set true,will show debug log
	 * 
	 * @param isDebug
	 */

	public static void setDebugModel(boolean isDebug) {
		Util.setDebugMode(isDebug);
	}

	public static void setUserSubject(Context context, String userSubject) {
		// Null or empty input is stored as an empty string, never as null.
		String subject = "";
		if (!TextUtils.isEmpty(userSubject)) {
			subject = userSubject;
		}
		PersistenceUtil.getDefaultInstance().put(context, "userSubject", subject);
	}
}
