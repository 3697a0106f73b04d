/*
 * Collects device, app, network and location details for analytics and writes each as a string
 * entry through PersistenceUtil's default instance. initDeviceInfo is the entry point: it starts
 * the asynchronous WebView fingerprint and location lookups, then calls the synchronous getters in
 * turn and stores each result under a short key. Most getters check a permission with
 * Util.checkPermissions first and return "", false or a fixed code when it is missing. Location
 * shares one static listener, so later updates can still write latitude and longitude after getLBS
 * has returned. The ODIN and OpenUDID helpers turn the Android ID into a SHA-1 hex string or a
 * random fallback.
 */
package com.lorvirex.analytics.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorvirex.ServiceConfigHelper;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.PersistenceUtil;
import com.lorvirex.common.util.Util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoHelper {
	/**
	 * Shared by every getLBS call: it is built once, on the first call that reaches a location
	 * provider, and stopListenLocation removes it by this reference.
	 */
	private static LocationListener listener;
	private static final String DEVICEINFO = "DeviceInfo";
	private static final String TAG = "DeviceInfo";
	private static final String Tag = "DeviceInfoUtils";
	/**
	 * os为0代表android
	 */
	private static final String OS = "0";

	/**
	 * The fingerprint and location values may arrive after this method returns, so readers of
	 * "fp", "latitude" or "longitude" must allow for those entries being absent at first. Every
	 * other key is written synchronously, in the order shown.
	 */
	public static void initDeviceInfo(Context context) {
		getFingerPrinter(context);
		// Only the side effect of storing latitude and longitude is used here; the returned
		// "latxlonxacc" string is discarded.
		getLBS(context);
		PersistenceUtil.getDefaultInstance().put(context, "appName",
				getAppName(context));
		PersistenceUtil.getDefaultInstance().put(context, "appVersion",
				getAppVersion(context));
		PersistenceUtil.getDefaultInstance().put(context, "bundleId",
				getPackageName(context));
		PersistenceUtil.getDefaultInstance().put(context, "os", OS);
		PersistenceUtil.getDefaultInstance().put(context, "v", "1.0.15020900");
		PersistenceUtil.getDefaultInstance().put(context, "mac",
				getMacAddress(context));
		PersistenceUtil.getDefaultInstance().put(context, "network",
				getNetGeneration(context));
		PersistenceUtil.getDefaultInstance().put(context, "udid",
				getOpenUDID(context));
		PersistenceUtil.getDefaultInstance().put(context, "osVersion",
				getOSVersion());
		PersistenceUtil.getDefaultInstance().put(context, "model", getDevice());
		PersistenceUtil.getDefaultInstance().put(context, "branding",
				getBranding());
		PersistenceUtil.getDefaultInstance().put(context, "manufacturer",
				getManufacturer());
		PersistenceUtil.getDefaultInstance().put(context, "carrier",
				getCarrier(context));
		PersistenceUtil.getDefaultInstance().put(context, "wifi",
				isWifi(context) ? "1" : "0");
		PersistenceUtil.getDefaultInstance().put(context, "local", getLocal());
		PersistenceUtil.getDefaultInstance().put(context, "scwh",
				getScreenSize(context));
		PersistenceUtil.getDefaultInstance().put(context, "androidId",
				getAndroidID(context));
		PersistenceUtil.getDefaultInstance().put(context, "imei",
				getImei(context));
		PersistenceUtil.getDefaultInstance().put(context, "odin",
				getODIN1(context));
	}

	/**
	 * Loads a bundled HTML page with JavaScript enabled and exposes a bridge object under the name
	 * getFingerPrint. Whatever string the page's script passes to runOnAndroidJavaScript is stored
	 * under "fp". That happens later, on the bridge's callback thread, not during this call.
	 */
	public static void getFingerPrinter(Context context) {
		WebView wv = new WebView(context);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/mw_fingerprint.html");
		wv.addJavascriptInterface(new Object() {
			@SuppressWarnings("unused")
			@JavascriptInterface
			public void runOnAndroidJavaScript(String winStr) {
				PersistenceUtil.getDefaultInstance().put(context, "fp", winStr);
			}
		}, "getFingerPrint");
	}

	/**
	 * 网络类型0:wifi 1:2G 2:3G 3:4G -1:无网络
	 */
	public static String getNetGeneration(Context context) {
		// Without the permission the result is "", not "-1", so callers can tell "unknown" apart
		// from "no network".
		if (!Util.checkPermissions(context,
				Manifest.permission.ACCESS_NETWORK_STATE)) {
			return "";
		}
		// 获得ConnectivityManager对象

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取当前活动网络的NetworkInfo对象

		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		// Wi-Fi is checked before the active network, so a connected Wi-Fi reports "0" whatever
		// the cellular type is. A device without Wi-Fi has no Wi-Fi NetworkInfo.
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
			return "0";
		}

		if (activeInfo != null && activeInfo.isAvailable()) {
			TelephonyManager teleM = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Cellular generation comes from TelephonyManager, not from activeInfo. An UNKNOWN
			// type is reported as 4G ("3"), and any type not listed falls to "1".
			switch (teleM.getNetworkType()) {
			// 在中国，联通的3G为UMTS或HSDPA，移动和联通的2G为GPRS或EGDE，电信的2G为CDMA，电信的3G为EVDO
			case TelephonyManager.NETWORK_TYPE_GPRS: // 移动2G
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:// 电信2G
				return "1";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B: // 电信3G；UMTS联通3G；HSDPA 联通3G
			case TelephonyManager.NETWORK_TYPE_EHRPD: // 电信3G
			case TelephonyManager.NETWORK_TYPE_HSPAP: // 联通的3G
				return "2";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "3";
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				return "1";
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				return "3";
			default:
				return "1";
			}
		} else {
			return "-1";
		}
	}

	/**
	 * 获取应用名字、应用版本、应用包名
	 * 
	 * @param context
	 */
	public static Map<String, String> getAppInfo(Context context) {
		Map<String, String> appInfo = new HashMap<String, String>();
		appInfo.put("appName", getAppName(context));
		appInfo.put("appVersion", getAppVersion(context));
		appInfo.put("bundleId", getPackageName(context));
		return appInfo;
	}

	/**
	 * 获取 Android ID
	 * 
	 * @param context
	 */
	public static String getAndroidID(Context context) {
		// A null context gives "". Otherwise the value comes straight from Settings.Secure and is
		// passed through as returned.
		String androidID = "";
		if (context != null) {
			androidID = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}
		return androidID;
	}

	/**
	 * get os version
	 * 
	 * @return
	 */
	public static String getOSVersion() {
		return VERSION.RELEASE;
	}

	/**
	 * 获取硬件品牌
	 * 
	 * @return
	 */
	public static String getBranding() {
		return Build.BRAND;
	}

	/**
	 * 获取硬件制造商
	 * 
	 * @return
	 */
	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取硬件型号
	 * 
	 * @return
	 */
	public static String getDevice() {
		return Build.MODEL;
	}

	/**
	 * Get resolution
	 */
	public static String getResolution(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// The pixel counts as they are, e.g. "1080x1920" at any density.
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	/**
	 * Get device size
	 * 
	 * @param context
	 * @return
	 */
	public static String getScreenSize(Context context) {
		// Before API 17 the size comes from resource DisplayMetrics. From API 17 the real size,
		// which can be larger, is read by reflection.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The short side of a display whose metrics follow the rotation comes first in either
			// orientation. For example, landscape metrics of 1920 by 1080 give "1080x1920".
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? dm.widthPixels
					+ "x" + dm.heightPixels : dm.heightPixels
					+ "x" + dm.widthPixels;
		}

		else// android4.2开始才有新方式
		{
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			Point outPoint = new Point();
			try {
				// If reflection fails, outPoint stays at (0,0) and the result is "0x0".
				Method method = display.getClass().getMethod("getRealSize", Point.class);
				method.invoke(display, outPoint);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int width = outPoint.x;
			int height = outPoint.y;
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? width
					+ "x" + height : height
					+ "x" + width;
		}

	}

	/**
	 * Get device width
	 * 
	 * @param context
	 * @return
	 */
	public static float getDeviceWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// The int pixel count is widened to float. getDeviceHeight works the same way.
		return metrics.widthPixels;
	}

	/**
	 * Get device height
	 * 
	 * @param context
	 * @return
	 */
	public static float getDeviceHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	/**
	 * 获取当前应用程序的名称
	 */
	public static String getAppName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			// An unknown package gives "".
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
			e.printStackTrace();
		}
		String appName = "";
		// The label is read through the PackageManager obtained above, so this branch runs only
		// when both lookups succeeded.
		if (applicationInfo != null) {
			appName = applicationInfo.loadLabel(packageManager)
					.toString();
		}
		return appName;
	}

	/**
	 * 获取当前应用程序的包名
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 获取当前程序的版本号
	 */
	public static String getAppVersion(Context context) {
		// Used only when the package lookup throws NameNotFoundException. Otherwise versionName is
		// returned as the package reports it.
		String versionName = "1.0";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		return versionName;
	}

	/** 获取运营商信息 */
	public static String getCarrier(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The SIM operator code is matched against fixed strings: the first group maps to "1", the
		// second to "2", the third to "3", and 46020 to "4". Any other code, including any
		// non-Chinese operator, gives "0".
		String operatorString = telephonyManager.getSimOperator();
		// 中国移动：46000 46002 46007
		// 中国联通:46001 46006
		// 中国电信：46003 46005
		if (operatorString.equals("46000") || operatorString.equals("46002")
				|| operatorString.equals("46007")) {
			return "1";
		} else if (operatorString.equals("46001")
				|| operatorString.equals("46006")) {
			return "2";
		} else if (operatorString.equals("46003")
				|| operatorString.equals("46005")) {
			return "3";
		} else if (operatorString.equals("46020")) {
			return "4";
		} else {
			return "0";
		}
	}

	/**
	 * 获取当前手机 imei
	 */
	public static String getImei(Context context) {
		// Without READ_PHONE_STATE the result is ""; otherwise it is getDeviceId's result as
		// returned.
		if (!Util.checkPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取系统当前语言
	 */
	public static String getLocal() {
		Locale locale = Locale.getDefault();
		// Language and country joined by an underscore, e.g. "zh_CN". A locale with no country
		// gives a trailing underscore, e.g. "en_".
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/**
	 * 获取GPS 数据
	 */
	public static String getLBS(final Context context) {

		// The service config switch is checked before permissions, so with LBS disabled no
		// permission check or LocationManager access happens.
		if (!ServiceConfigHelper.currentServiceConfig().isLbsEnable(context)) {
			return "";
		}

		// Either the fine or the coarse location permission lets the lookup go ahead; only when
		// both are missing does it return "".
		if (!Util.checkPermissions(context,
				Manifest.permission.ACCESS_FINE_LOCATION)
				&& !Util.checkPermissions(context,
						Manifest.permission.ACCESS_COARSE_LOCATION)) {
			return "";
		}

		final LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setAltitudeRequired(false);// 是否需要海拔信息
			criteria.setBearingRequired(false);// 是否需要方位信息
			criteria.setCostAllowed(true);// 是否允许付费
			criteria.setPowerRequirement(Criteria.POWER_LOW);// 电量
			// Passing true limits the choice to enabled providers, so a device with location
			// switched off gets null or empty here and returns "".
			String provider = locationManager.getBestProvider(criteria, true);
			if (TextUtils.isEmpty(provider)) {
				return "";// 没有优先的定位方式，返回空
			}
			// The listener captures the context and locationManager of the call that created it.
			// Later calls reuse it unchanged, along with that first context.
			if (listener == null) {
				listener = new LocationListener() {
					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}

					@Override
					public void onLocationChanged(Location location) {
						// 更新位置信息
						PersistenceUtil.getDefaultInstance().put(context,
								"latitude", String.valueOf(location.getLatitude()));
						PersistenceUtil.getDefaultInstance().put(
								context,
								"longitude",
								String.valueOf(location.getLongitude()));
						// Both removals target the same listener when it is the shared instance.
						// After the first fix is stored, no further updates are delivered.
						stopListenLocation(context);
						locationManager.removeUpdates(this);
					}
				};
			}

			Location location = locationManager.getLastKnownLocation(provider);
			if (location == null) {// 没有最后一次位置信息时请求位置更新
				// Updates are requested with zero time and distance limits. The immediate re-read
				// usually still yields null, in which case this call returns "" and the listener
				// stores a fix when one arrives.
				locationManager.requestLocationUpdates(provider, 0, 0, listener);
				location = locationManager.getLastKnownLocation(provider);
			}
			if (location == null) {// 获取位置失败，返回空
				return "";
			}
			Double lat = location.getLatitude();// 纬度
			Double lon = location.getLongitude();// 经度
			// Full-precision values are persisted before the shortened strings below are built.
			PersistenceUtil.getDefaultInstance().put(context, "latitude",
					String.valueOf(lat));
			PersistenceUtil.getDefaultInstance().put(context, "longitude",
					String.valueOf(lon));
			// new BigDecimal(double) prints the exact binary value. For example, 39.9 expands to
			// 39.899999... and is cut to the 10 characters "39.8999999". Shorter strings are kept
			// whole.
			BigDecimal latBI = new BigDecimal(lat);
			String latStr = latBI.toString();
			if (latStr.length() >= 10) {
				latStr = latStr.substring(0, 10);
			}
			BigDecimal lonBI = new BigDecimal(lon);
			String lonStr = lonBI.toString();
			if (lonStr.length() >= 10) {
				lonStr = lonStr.substring(0, 10);
			}
			// The float accuracy is widened to double before the same exact expansion and
			// 10-character cut.
			BigDecimal accBI = new BigDecimal(location.getAccuracy());
			String accStr = accBI.toString();
			if (accStr.length() >= 10) {
				accStr = accStr.substring(0, 10);
			}
			// The result has the form latitude x longitude x accuracy, e.g.
			// "39.8999999x116.399999x25". An exception anywhere in the lookup, such as a
			// SecurityException, gives "" instead.
			return latStr + "x" + lonStr + "x" + accStr;
		} catch (Exception e) {
			DebugLog.d("DeviceInfoUtilsmma_Error data LBS" + e);
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Only unregisters the shared listener; nothing happens if it was never created.
	 */
	private static void stopListenLocation(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (listener != null)
			locationManager.removeUpdates(listener);
	}

	/**
	 * 获取设备IP（取第一个网络接口上的非链路本地地址）
	 */
	public static String getIP(Context context) {
		if (!Util.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
			return "";
		}

		@SuppressWarnings("unused")
		WifiManager wifimanage = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);// 获取WifiManager
		String ipString = null;
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// Only the first interface from the enumeration is examined, and its first address
			// that is not link-local wins. If none qualifies or an exception occurs, the result is
			// null.
			NetworkInterface intf = en.nextElement();
			for (Enumeration<InetAddress> enumIpAddr = intf
					.getInetAddresses(); enumIpAddr.hasMoreElements();) {
				InetAddress inetAddress = enumIpAddr.nextElement();
				if (!inetAddress.isLinkLocalAddress()) {
					ipString = inetAddress.getHostAddress();
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipString;

	}

	/**
	 * 获取设备型号信息
	 * 
	 */
	public static String getModel() {
		String device = Build.DEVICE;
		String id = Build.ID;
		String display = Build.DISPLAY;
		String product = Build.PRODUCT;
		String board = Build.BOARD;
		String brand = Build.BRAND;
		String manufacturer = Build.MANUFACTURER;
		String fingerprint = Build.FINGERPRINT;
		String model = Build.MODEL;
		// Seven Build fields are joined by commas in this fixed order: device, ID, display,
		// product, board, brand, model.
		return device + "," + id + "," + display
				+ "," + product + "," + board
				+ "," + brand + "," + model;

	}

	/**
	 * 是否连接wifi
	 * 
	 */
	public static boolean isWifi(Context context) {
		boolean wifiConnect = false;
		if (Util.checkPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// True only when the Wi-Fi network exists and is CONNECTED. A missing permission gives
			// false.
			wifiConnect = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
		}

		return wifiConnect;

	}

	/**
	 * 是否联网
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (!Util.checkPermissions(context, Manifest.permission.INTERNET)) {
			return false;
		}

		if (context == null) {
			return false;
		}

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}

		// True as soon as any network reports CONNECTED. A null array or no connected entry gives
		// false.
		NetworkInfo[] info = connectivity.getAllNetworkInfo();
		if (info != null) {
			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Get mac address
	 * 
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		// "" when the permission is missing or the WifiManager or connection info is null.
		// Otherwise the address is whatever WifiInfo reports.
		String macAddr = "";
		if (!Util.checkPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)) {
			return macAddr;
		}

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				macAddr = info.getMacAddress();
			}
		}
		return macAddr;
	}

	private static final String SHA1_ALGORITHM = "SHA-1";
	private static final String CHAR_SET = "iso-8859-1";

	/*
	 * Generate ODIN-1 value
	 */
	public static String getODIN1(Context context) {

		String myODIN = null;
		try {
			ContentResolver cr = context.getContentResolver();
			String myAndroidID = Settings.System.getString(cr,
					Settings.System.ANDROID_ID);
			// The Android ID is read through Settings.System rather than Secure. The SHA-1 helper
			// returns a 40-character lowercase hex string, or null when the ID is null or hashing
			// fails.
			myODIN = SHA1(myAndroidID);
		} catch (Exception e) {
			try {
				ContentResolver cr = context.getContentResolver();
				String myAndroidID = Settings.System.getString(cr,
						Settings.System.ANDROID_ID);
				myODIN = SHA1(myAndroidID);
			} catch (Exception ee) {
				DebugLog.e("DeviceInfoODIN Error generating ODIN-1: " + ee);
				return null;
			}
		}

		return myODIN;
	}

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first, so a 20-byte SHA-1 digest
	 * becomes 40 characters.
	 */
	private static String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// >>> promotes the signed byte to int with sign extension, and the mask keeps only the
			// high nibble. For example, byte 0xA3 (-93) gives 10, written as 'a'; the second pass
			// gives 3, so the pair is "a3".
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			// two_halfs counts the passes: the loop runs once for the high nibble and once for the
			// low one.
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9)) {
					buf.append((char) ('0' + halfbyte));
				} else {
					buf.append((char) ('a' + (halfbyte - 10)));
				}
				halfbyte = data[i] & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	/**
	 * Any failure, such as a null text or an unsupported algorithm or charset, is logged and
	 * turned into null rather than thrown.
	 */
	private static String SHA1(String text) {
		String digestHexString = null;
		try {
			MessageDigest messageDigest = MessageDigest
					.getInstance(SHA1_ALGORITHM);
			byte[] dataByte = text.getBytes(CHAR_SET);
			// ISO-8859-1 encodes each char as one byte, so text.length() equals the byte count for
			// characters in that charset.
			messageDigest.update(dataByte, 0, text.length());
			byte[] sha1hash = messageDigest.digest();
			digestHexString = convertToHex(sha1hash);
		} catch (Exception e) {
			DebugLog.e("DeviceInfoODIN Error generating generating SHA-1: "
					+ e);
			return null;
		}
		return digestHexString;
	}

	/************************************ for openudid ************************************/

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private static String generateOpenUDID(Context mContext) {
		// The Android ID is kept unless it is null, equals one fixed value, or is shorter than 15
		// characters. In those cases a random 64-bit number in lowercase hex is used; it can be up
		// to 16 characters long, with leading zeros dropped.
		String OpenUDID = Secure.getString(mContext.getContentResolver(),
				Secure.ANDROID_ID);
		if (OpenUDID == null
				|| OpenUDID.equals("referenceIdec5c13069071af6c")
				|| OpenUDID.length() < 15) {
			final SecureRandom random = new SecureRandom();
			OpenUDID = new BigInteger(64, random).toString(16);
		}
		return OpenUDID;
	}

	/**
	 * Takes the first 8 decimal digits of a random non-negative 64-bit number. For example,
	 * 1234567890123456789 gives "12345678".
	 */
	public static String generateRand() {
		final SecureRandom random = new SecureRandom();
		return new BigInteger(64, random).toString().substring(0, 8);
	}

	public static String getOpenUDID(Context mContext) {
		SharedPreferences mShare = mContext.getSharedPreferences("openudid_prefs",
				Context.MODE_PRIVATE);
		// Reads a stored value from the "openudid_prefs" file. When none is stored, a value is
		// generated on each call and not saved here, so results can differ between calls when the
		// random fallback is taken.
		String OpenUDID = mShare.getString("openudid", null);
		if (OpenUDID == null) {
			OpenUDID = generateOpenUDID(mContext);
		}

		return OpenUDID;
	}

	/**
	 * When setting is true, the "lbs" entry holds getLBS's "latxlonxacc" string, which may be "";
	 * when false, the key is removed.
	 */
	protected void setTrackLocation(HashMap<String, String> paramsMap, boolean setting,
			Context mContext) {
		if (setting) {
			String json = getLBS(mContext);
			paramsMap.put("lbs", json);
		} else {
			paramsMap.remove("lbs");
		}
	}

}
