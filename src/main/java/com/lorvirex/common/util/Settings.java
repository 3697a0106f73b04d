/*
 * Keeps the send policy, batch size, delay, last report time, share platform ids and channel for
 * one app, stored through a PersistenceUtil on the file setting_data plus the package name.
 * getInstance builds the single instance from the first non-null context. Its constructor fills
 * the static context and store that every instance method reads, so those methods need that call
 * to have succeeded first.
 */
package com.lorvirex.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvirex.analytics.domain.response.SendStrategy;
import com.lorvirex.analytics.domain.response.SharePlatform;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.share.domain.PlatformKey;

public class Settings {
	private static PersistenceUtil persistenceUtil;
	/**
	 * Send policies are bit flags tested by isSendPolicyEqual, and SEND_POLICY combines 2, 1 and 4
	 * into 7. SEND_POLICY_WIFI is 0, so it has no bit, and isSendPolicyEqual(0) is true for any
	 * stored policy.
	 */
	public static final int SEND_POLICY_WIFI = 0;
	public static final int SEND_POLICY_DELAY = 1;
	public static final int SEND_POLICY_LAUNCH = 2;
	public static final int SEND_POLICY_DEBUG = 4;

	/* 默认策略:时间、启动、测试 */
	public static final int SEND_POLICY = SEND_POLICY_LAUNCH | SEND_POLICY_DELAY | SEND_POLICY_DEBUG;
	/* 是否启动状态发送 */
	private static boolean isSendLaunch = true;
	/* 上次上报数据的时间 */
	private final String LAST_REPORT_TIME = "last_report_time";
	/* 事件发送延时 */
	private static int SEND_EVENT_DELAY_TIME = 60 * 1000;
	/* 事件发送批量 */
	private static int SEND_EVENT_BATCH = 30;
	/* 事件发送策略 */
	private final String POLICY = "policy";
	/* 时间 */
	private final String DELAY = "send_delay";
	/* 批量 */
	private final String BATCH = "send_batch";
	/* 分享类型 */
	public static final int SHARE_TYPE_UNKNOWN = 4369;
	public static final int SHARE_TYPE_DEFAULT = 0;
	public static final int SHARE_TYPE_WX = 1;
	public static final int SHARE_TYPE_QQ = 2;
	public static final int SHARE_TYPE_SINA = 4;
	public static final int SHARE_TYPE_ALL = 15;
	private final String SHARE_QQ = "share_qq";
	private final String SHARE_WX = "share_wx";
	private final String SHARE_SINA = "share_sina";
	private final String SHARE_YX = "share_yx";
	private final String SHARE = "share_type";
	private static Context mContext;
	/* app debug模式 */
	private static volatile Boolean DebugMode = false;
	private static volatile Settings settings;

	/**
	 * Settings keeps its own PersistenceUtil on "setting_data" plus the package name; the channel
	 * alone is kept in the default file.
	 */
	private Settings(Context context) {
		// The application context goes into a static field, so a passed-in activity is not held
		// after this call.
		mContext = context.getApplicationContext();
		String packageName = DeviceInfoHelper.getPackageName(mContext);
		persistenceUtil = PersistenceUtil.getDefaultInstance();
		persistenceUtil = persistenceUtil.setSpKey(PersistenceUtil.SP_KEY_SETTING + packageName);
	}

	public synchronized static Settings getInstance(Context context) {
		// A null context returns null while no instance exists. Once the instance exists, later
		// contexts are ignored.
		if (settings == null && context != null) {
			settings = new Settings(context);
		}
		return settings;
	}

	public static Boolean getDebugMode() {
		return DebugMode;
	}

	public static void setDebugMode(Boolean debug) {
		DebugMode = debug;
	}

	/**
	 * isSendLaunch lives only in memory, so it goes back to true when the process restarts.
	 */
	public static boolean isSendLaunch() {
		return isSendLaunch;
	}

	public static void setIsSendLaunch(boolean isLaunch) {
		Settings.isSendLaunch = isLaunch;
	}

	/**
	 * 策略
	 */
	public void setReportPolicy(int reportModel, int delay) {
		DebugLog.i("setReportPolicy ==> delay time =="
				+ reportModel + "==" + delay);
		// delay is stored as given, while setSendStrategy converts seconds to milliseconds first.
		// getSendDelay returns whichever value was written last.
		persistenceUtil.putInt(mContext, POLICY, reportModel);
		persistenceUtil.putInt(mContext, DELAY, delay);
	}

	/**
	 * The server gives seconds; they are kept as milliseconds, at most Integer.MAX_VALUE (about 24
	 * days), so a ten-digit value does not overflow.
	 */
	private int changeSecondToMill(int oldValue) {
		return (int) Math.min(oldValue * 1000L, Integer.MAX_VALUE);
	}

	public void setSendStrategy(SendStrategy sendStrategy) {
		if (sendStrategy != null) {
			persistenceUtil.putInt(mContext, DELAY,
					changeSecondToMill(sendStrategy.getP()));
			persistenceUtil.putInt(mContext, BATCH, sendStrategy.getB());
		}
	}

	public void setSharePlatform(SharePlatform sharePlatform) {
		if (sharePlatform != null) {
			// Each non-empty id adds its bit and is saved; with W and S set the mask is 1 + 4 = 5.
			// An id missing from a later SharePlatform keeps its saved value but loses its bit.
			int plateForm = SHARE_TYPE_DEFAULT;
			if (!TextUtils.isEmpty(sharePlatform.getW())) {
				setShareWXAppId(sharePlatform.getW());
				plateForm += SHARE_TYPE_WX;
			}
			if (!TextUtils.isEmpty(sharePlatform.getQ())) {
				setShareQQAppId(sharePlatform.getQ());
				plateForm += SHARE_TYPE_QQ;
			}
			if (!TextUtils.isEmpty(sharePlatform.getS())) {
				setShareSinaAppId(sharePlatform.getS());
				plateForm += SHARE_TYPE_SINA;
			}
			setShare(plateForm);
		}
	}

	/**
	 * 上报策略
	 * 
	 * @param policy
	 *            单一策略
	 */
	public boolean isSendPolicyEqual(int policy) {
		int po = getSendPolicy();
		// Passes only when every bit of policy is set in the stored value. Policy 1 with stored 7
		// gives 1 & 7 = 1, true; with stored 2 it gives 0, false.
		return (policy & po) == policy;
	}

	public int getSendPolicy() {
		return persistenceUtil.getInt(mContext, POLICY, SEND_POLICY);
	}

	public int getSendBatch() {
		return persistenceUtil.getInt(mContext, BATCH, SEND_EVENT_BATCH);
	}

	public int getSendDelay() {
		return persistenceUtil.getInt(mContext, DELAY, SEND_EVENT_DELAY_TIME);
	}

	public long getLastSendTime() {
		return persistenceUtil.getLong(mContext, LAST_REPORT_TIME, 0L);
	}

	public void setLastSendTime(long time) {
		persistenceUtil.putLong(mContext, LAST_REPORT_TIME, time);
	}

	/**
	 * 分享
	 */
	public boolean isNoShare() {
		int sh = getShare();
		// True both when 0 was stored and when nothing has been stored yet.
		return sh == SHARE_TYPE_DEFAULT;
	}

	public boolean isShareEqual(int share) {
		int sh = getShare();
		// A share of 0 is always false. Otherwise all its bits must be stored: with 5 stored,
		// share 4 is true and share 2 is false.
		return share != SHARE_TYPE_DEFAULT && (share & sh) == share;
	}

	public int getShare() {
		return persistenceUtil.getInt(mContext, SHARE, SHARE_TYPE_DEFAULT);
	}

	private void setShare(int shareType) {
		// Values outside 0 to 15, such as -1 or 16, are stored as 15.
		if (shareType < SHARE_TYPE_DEFAULT || shareType > SHARE_TYPE_ALL) {
			shareType = SHARE_TYPE_ALL;
		}

		persistenceUtil.putInt(mContext, SHARE, shareType);
	}

	public String getShareWXAppId() {
		// When no id has been saved, the PlatformKey constant is returned; the QQ and Sina getters
		// work the same way.
		return persistenceUtil.getString(mContext, SHARE_WX,
				PlatformKey.wechat_AppId);
	}

	public void setShareWXAppId(String shareWX) {
		persistenceUtil.putString(mContext, SHARE_WX, shareWX);
	}

	public String getShareQQAppId() {
		return persistenceUtil.getString(mContext, SHARE_QQ,
				PlatformKey.qQ_AppId);
	}

	public void setShareQQAppId(String shareQQ) {
		persistenceUtil.putString(mContext, SHARE_QQ, shareQQ);
	}

	public String getShareSinaAppId() {
		return persistenceUtil.getString(mContext, SHARE_SINA,
				PlatformKey.sinaWeibo_AppKey);
	}

	public void setShareSinaAppId(String shareSina) {
		persistenceUtil.putString(mContext, SHARE_SINA, shareSina);
	}

	/**
	 * 渠道
	 */
	public String getChannel() {
		// The MW_CHANNEL application meta-data comes first. The value setChannel saved in the
		// default file is used only when that is empty, and an empty string results when neither
		// exists.
		String channelMeta = Util.getMetaDataFromApplication(mContext,
				"MW_CHANNEL");
		if (TextUtils.isEmpty(channelMeta)) {
			channelMeta = PersistenceUtil.getDefaultInstance().get(mContext,
					"MW_CHANNEL");
		}
		return channelMeta;
	}

	public void setChannel(String channel) {
		// Null or empty channels are ignored, so this cannot clear a saved channel.
		if (!TextUtils.isEmpty(channel)) {
			PersistenceUtil.getDefaultInstance().put(mContext, "MW_CHANNEL",
					channel);
		}
	}
}
