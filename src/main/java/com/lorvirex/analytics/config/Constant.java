/*
 * Shared string keys and codes for the analytics SDK. It holds the keys for values kept in local
 * storage, such as the TRACKING_ and PAGE_TRACKING_ entries, short action-type codes, network and
 * carrier codes, send-policy flags, cache paths, result strings and broadcast names. It also holds
 * several tuning values. Most fields are compile-time constants. RECEIVER_SEND_EVENT,
 * BACK_GROUND_TIME, SEND_EVENT_DELAY_TIME, SEND_EVENT_AT_NUM, GET_MARKETING_DELAY and DB_LIMIT are
 * not final, so any code can reassign them at runtime and every later reader sees the new value.
 */
package com.lorvirex.analytics.config;

public class Constant {

	/**
	 * Application 签名的 KEY 值
	 */
	public static final String MW_APPID = "MW_APPID";
	/**
	 * These are key names, like MW_APPID above, rather than the ID values themselves.
	 */
	public static final String WECHAT_APPID = "WECHAT_APPID";
	public static final String WEB_VIEW_ADKEY = "WEB_VIEW_ADKEY";

	/** SDK Version */
	public static final String VERSION = "1.0.15020900";
	/** activity 上网时间 */
	public static final String ACTION_START_TIME = "actionStartTime";
	/** activity 下网时间 */
	public static final String ACTION_END_TIME = "actionEndTime";
	/**
	 * Keys under which an activity's page path and identifying key are stored alongside its start
	 * and end times.
	 */
	public static final String ACTION_PATH = "actionPagePath";
	public static final String ACTION_ACTIVITYKEY = "actionActivityKey";

	/** Action Type */
	public static final String ACTION_SHARE = "sh";
	// 广告点击
	public static final String ACTION_CLICK = "c";
	// 广告展示
	public static final String ACTION_AD_IMPRESSION = "i";
	// 重要页面跟踪
	public static final String ACTION_ACTION_VIEW = "ac";
	// 页面浏览
	public static final String ACTION_PAGE_TRACKING = "pv";
	/**
	 * Action codes are one or two letters and are written into events as text, so a new code
	 * should be checked against the existing values.
	 */
	public static final String ACTION_DOWNLOAD = "d";
	public static final String ACTION_INSTALL = "i";
	public static final String ACTION_CRASH = "e";
	public static final String ACTION_APP_START = "st";

	/** 数据提交常量 */
	public static final String TRACKING_SDK_VERSION = "v";
	public static final String TRACKING_APP_NAME = "appName";
	public static final String TRACKING_APP_VERSION = "appVersion";
	public static final String TRACKING_APP_PACKAGE = "bundleId";
	public static final String TRACKING_API = "api";
	public static final String TRACKING_OS = "os";
	public static final String TRACKING_OS_VERSION = "osVersion";
	public static final String TRACKING_MODEL = "model";
	public static final String TRACKING_BRANDING = "branding";

	/**
	 * Storage keys for device identifiers; Device.init reads TRACKING_ANDROID_ID and TRACKING_MAC
	 * through these names.
	 */
	public static final String TRACKING_ANDROID_ID = "androidId";
	public static final String TRACKING_OPENUDID = "udid";
	public static final String TRACKING_ODIN = "odin";
	public static final String TRACKING_IMEI = "imei";
	public static final String TRACKING_MAC = "mac";

	public static final String TRACKING_IP = "ip";
	public static final String TRACKING_LOCAL = "local";
	public static final String TRACKING_CARRIER = "carrier";
	public static final String TRACKING_WIFI = "wifi";
	public static final String TRACKING_NETWORK = "network";
	/**
	 * Device.init reads this key to fill the screen resolution field.
	 */
	public static final String TRACKING_SCWH = "scwh";

	public static final String TRACKING_MANUFACTURER = "manufacturer";
	public static final String TRACKING_FINGER_PRINTER = "fp";
	public static final String TRACKING_LONGITUDE = "longitude";
	public static final String TRACKING_LATITUDE = "latitude";
	public static final String TRACKING_LBS = "lbs";

	public static final String SOCIAL_SP_KEY = "social_sp_key";
	public static final String AN_UUID = "uuid2";
	public static final String FROM_SHARE = "fromShare";

	/** 数据库 发送事件 消息 */
	public static final int SEND_POLICY_REALTIME = 1;
	/**
	 * The policies are distinct powers of two (1, 2, 4), so each one occupies its own bit.
	 */
	public static final int SEND_POLICY_DELAY = 2;
	public static final int SEND_POLICY_WIFI = 4;
	/**
	 * Network types are encoded as strings: "-1" means no network, "0" means Wi-Fi, and "1" to "3"
	 * mean 2G to 4G.
	 */
	public static final String NO_NETWORK = "-1";
	public static final String NETWORK_WIFI = "0";
	public static final String NETWORK_2G = "1";
	public static final String NETWORK_3G = "2";
	public static final String NETWORK_4G = "3";
	public static final String NETWORK_UNKNOWN = "4";
	public static final String NETWORK_ERROR = "NETWORK_ERROR";
	/** 运营商 */
	public static final String CHINA_MOBILE = "1";
	/**
	 * Carrier codes run from "1" to "4", and "0" is used when the carrier is unknown.
	 */
	public static final String CHINA_UNICOM = "2";
	public static final String CHINA_TELECOM = "3";
	public static final String CHINA_TIETONG = "4";
	public static final String CHINA_CARRIER_UNKNOWN = "0";
	public static final String AD_IMPRESSION_TIME = "adImpressionTime";
	public static final String AD_IMPRESSION_ACTIVITYKEY = "adImpressionActivityKey";
	public static final String CRASH_SHUTDOWN = "crash_shutdown";
	/**
	 * 存储数据
	 */
	public static final String PAGE_TRACKING_PAGE_TITLE = "pageTitle";
	public static final String PAGE_TRACKING_PAGE_PATH = "pagePath";
	public static final String PAGE_TRACKING_PRE_PAGE = "previousPage";
	/**
	 * Storage key for page-tracking data, separate from the per-field keys around it.
	 */
	public static final String PAGE_TRACKING_SP_KEY = "page_tracking_sp_key";
	public static final String PAGE_TRACKING_START_TIME = "pageTrackingStartTime";
	public static final String PAGE_TRACKING_END_TIME = "pageTrackingEndTime";
	public static final String APP_START_START_TIME = "appStartStartTime";
	public static final String APP_START_END_TIME = "appStartEndTime";

	/**
	 * 缓存地址
	 */
	public static final String LOG_DIR = "/sdkCache/logs";
	/**
	 * AVATAR_DIR ends with a slash so file names can be appended directly, while LOG_DIR, DIR and
	 * CACHE_DIR have no trailing slash.
	 */
	public static final String AVATAR_DIR = "/sdkCache/avatar/";
	public static final String DIR = "/sdkCache";
	public static final String CACHE_DIR = "/sdkCache/images";

	/** 返回结果 */
	public static final String RESULT_SUCCESS = "SUCCESS";
	/**
	 * Result strings returned as plain text, compared against RESULT_SUCCESS and the other result
	 * values.
	 */
	public static final String RESULT_FAILURE = "FAILURE";
	public static final String RESULT_IOERROR = "IOERROR";

	/** 广播事件 */
	public static final String EVENT_MSG_TYPE = "event_msg_type";
	public static final String EVENT_MSG_DATA = "event_msg_data";
	/**
	 * This field is not final, so the broadcast action name can be replaced at runtime.
	 */
	public static String RECEIVER_SEND_EVENT = "com.zx.sendEvent.RECEIVER";

	public static final String PLAT_FORM = "platform";
	public static final String USER_SUBJECT = "userSubject";
	public static final String PREF_KEY = "openudid";
	public static final String PREFS_NAME = "openudid_prefs";


	/** 服务测试配置文件 */
	public static final String SERVICE_CONFIG = "service_config";

	// 后台到前台转换时间
	public static int BACK_GROUND_TIME = 1000;

	// 发送事件延迟时间
	public static int SEND_EVENT_DELAY_TIME = 60 * 1000;

	//必须大于0
	public static int  SEND_EVENT_AT_NUM = 30;
	/**
	 * The value is in milliseconds: 60 * 1000 is 60000 ms, or one minute.
	 */
	public static int  GET_MARKETING_DELAY = 60 * 1000;

	/**
	 * Held as a String, not an int, and also reassignable.
	 */
	public static String DB_LIMIT = "1000";

	public static final String REAL_URL="realUrl";
	public static final String SHORT_URL="shortUrl";

	/**
	 * A fully qualified class name stored as text rather than as a class reference.
	 */
	public static final String WEB_VIEW_FRAGMENT = "com.zx.common.fragment.WebViewFragment";
}
