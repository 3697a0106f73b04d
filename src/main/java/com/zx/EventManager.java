/*
 * Builds tracking records for page views, ad impressions, in-page actions and app sessions, and
 * queues them for storage. Each public callback first checks the service config, then writes
 * timestamps and keys into PersistenceUtil. The timestamps are seconds since the epoch. save(type)
 * turns those stored values into a PageTracking record and clears them. It serializes the record
 * to JSON and passes it through saveEvent, which posts a message to the handler. The handler then
 * submits a database insert to a thread pool. onPause also schedules a delayed check that ends the
 * session once the app's process is no longer in the foreground.
 */
package com.zx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zx.analytics.config.Constant;
import com.zx.analytics.domain.EventPojo;
import com.zx.analytics.util.DeviceInfoHelper;
import com.zx.common.db.MessageUtils;
import com.zx.common.fastjson.JSON;
import com.zx.common.util.CrashHandler;
import com.zx.common.util.DebugLog;
import com.zx.common.util.PersistenceUtil;
import com.zx.common.util.Util;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 事件管理类
 */
public class EventManager {
	public static final String	ID_INVESTIGATION		= "Investigation";													// 问卷调查的id
	public static final String	ID_PROMOTION			= "Promotion";

	public static final String	KEY_CLICK_ACTIVITY		= "ClickActivity";
	public static final String	KEY_RETURN_ACTIVITY		= "ReturnActivity";

	public static final String	KEY_SHARE				= "Share";

	private static final int	UPLOAD_EVENT			= 1;
	/**
	 * The only message code the handler acts on; any other code is ignored.
	 */
	private static final int	INSERT_EVENT			= 2;

	public static final String	TAG						= "PageTrackingControl";
	private Context				mContext;
	/**
	 * Inserts run on up to five threads, so records submitted close together may be written in any
	 * order.
	 */
	private ExecutorService		executorService			= Executors.newFixedThreadPool(5);

	/**
	 * Created without a Looper argument, so it binds to the thread that first calls create, and
	 * that thread must have a Looper.
	 */
	private Handler				handler					= new InnerHandler(this);
	/**
	 * Singleton. Only the context from the first create call is kept; contexts passed to later
	 * calls are ignored.
	 */
	private static volatile EventManager	defaultInstance;
	public static final String	KEY_STOP				= "Stop";															// 关闭APP，退出后台
	public static final String	KEY_STARTUP				= "StartUp";														// 启动APP
	private static EventManager	currentEvent			= null;

	private EventManager(Context context) {

		this.mContext = context;

	}

	public static EventManager create(Context context) {
		// Locking on the class makes concurrent first calls build a single instance.
		synchronized (EventManager.class) {
			if (defaultInstance == null) {
				defaultInstance = new EventManager(context);
			}
			return defaultInstance;
		}
	}

	/**
	 * Packs the type and JSON into a Bundle for the handler, so the insert happens on the handler
	 * and pool threads rather than in the caller.
	 */
	public void saveEvent(String msgType, String msg) {
		Message msg = new Message();
		msg.what = INSERT_EVENT;
		Bundle data = new Bundle();

		data.putString("event_msg_type", msgType);
		data.putString("event_msg_data", msg);

		msg.setData(data);
		handler.sendMessage(msg);
	}

	public void shutDownCrashTrack() {
		// onError reads this flag, so crash tracking stays off on later starts while the flag is
		// set.
		PersistenceUtil.getDefaultInstance().putBoolean(mContext, "crash_shutdown", true);
	}

	/**
	 * 启动错误上传监听
	 */
	public void onError() {

		boolean onError = isCrashTrack(mContext);

		if (onError) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(mContext);
		}

	}

	/**
	 * Impression统计开始调用
	 * 
	 * @param activityKey
	 * @param webviewURL
	 */
	public void onImpression(String activityKey, String webviewURL) {
		if (ServiceConfigHelper.currentServiceConfig().isMWActive(mContext)) {
			// Milliseconds are divided down to whole seconds. For example, 1700000000123 becomes
			// "1700000000".
			String impressionTime = String.valueOf(System.currentTimeMillis() / 1000);
			PersistenceUtil.getDefaultInstance().put(mContext, "adImpressionTime", impressionTime);
			PersistenceUtil.getDefaultInstance().put(mContext, "adImpressionActivityKey", activityKey);
			// save("i") reads these two keys into the record and then clears them.
			save("i");
		}
	}

	/**
	 * Action统计开始调用
	 */
	public void onActionResume() {
		// Only stores the start time; onActionPause writes the record that reads it back.
		if (ServiceConfigHelper.currentServiceConfig().isMWActive(mContext)) {
			String actionTime = String.valueOf(System.currentTimeMillis() / 1000);
			PersistenceUtil.getDefaultInstance().put(mContext, "actionStartTime", actionTime);

		}
	}

	/**
	 * Action统计结束调用
	 * 
	 * @param activityKey
	 * @param webviewURL
	 */
	public void onActionPause(String activityKey, String webviewURL) {
		if (ServiceConfigHelper.currentServiceConfig().isMWActive(mContext)) {
			String actionTime = String.valueOf(System.currentTimeMillis() / 1000);
			PersistenceUtil.getDefaultInstance().put(mContext, "actionEndTime", actionTime);
			PersistenceUtil.getDefaultInstance().put(mContext, "actionActivityKey", activityKey);
			PersistenceUtil.getDefaultInstance().put(mContext, "actionPagePath", webviewURL);

			save("ac");
		}
	}

	/**
	 * 页面统计开启
	 * 
	 * @param context 被统计的页面
	 * @param title
	 */
	public void onResume(Context context, String title) {
		if (ServiceConfigHelper.currentServiceConfig().isMWActive(mContext)) {

			String t = "";
			String p = "";
			// Opens a session start time only if none is stored, so the first page after a
			// terminate begins a new session.
			onStart(mContext);
			if (!TextUtils.isEmpty(title)) {
				t = title;
			}
			// The page path is the class name of the calling screen, not of the stored context,
			// which is fixed at creation.
			String clsName = context.getClass().getName();
			if (!TextUtils.isEmpty(clsName)) {
				p = clsName;
			}

			String startTime = String.valueOf(System.currentTimeMillis() / 1000);

			PersistenceUtil.getDefaultInstance().put(mContext, "pageTitle", t);
			PersistenceUtil.getDefaultInstance().put(mContext, "pagePath", p);
			// These values wait for onPause. A second onResume before onPause overwrites them.
			PersistenceUtil.getDefaultInstance().put(mContext, "pageTrackingStartTime", startTime);
		}
	}

	/**
	 * 页面统计结束
	 * 
	 * @param title
	 */
	public void onPause(String title) {
		if (ServiceConfigHelper.currentServiceConfig().isMWActive(mContext)) {

			String t = "";
			if (!TextUtils.isEmpty(title)) {
				t = title;
			}

			String endTime = String.valueOf(System.currentTimeMillis() / 1000);
			PersistenceUtil.getDefaultInstance().put(mContext, "pageTitle", t);
			PersistenceUtil.getDefaultInstance().put(mContext, "pageTrackingEndTime", endTime);

			if (Util.getDebugMode()) {
				DebugLog.e("PageTrackingControlMagicWindow onPause ");

				System.out.print("MagicWindow PageTrackingControl onPause ");

			}

			String status = PersistenceUtil.getDefaultInstance().get(mContext, "pageTrackingStartTime");
			// A record is written only while a start time is stored. Saving clears it to empty, so
			// a repeated onPause without onResume writes nothing.
			if (!TextUtils.isEmpty(status)) {
				// "pv" matches none of the named types in PageTracking.init, so the page branch
				// fills the record.
				save("pv");
			}

			// 延时检查应用是否已退到后台
			Handler h = new Util.MyHandler(mContext);
			// Each onPause schedules its own check after Constant.BACK_GROUND_TIME. A later
			// onResume does not cancel it; the check decides from the process importance instead.
			h.postDelayed(new Runnable() {

				@Override
				public void run() {
					DebugLog.e("jdoe trackingSession runnable");
					isAppStop(mContext);

				}
			}, Constant.BACK_GROUND_TIME);
		}
	}

	public void saveAndSendCrash(EventPojo eventpojo) {
		// The record is stored and the send broadcast fires only once the "os" key has been
		// persisted.
		boolean haveConfig = TextUtils.isEmpty(PersistenceUtil.getDefaultInstance().get(mContext, "os")) ? false : true;
		if (haveConfig) {
			EventManager.create(mContext).saveEvent("page_tracking_sp_key_e", JSON.toJSONString(eventpojo));
			Intent sendIntent = new Intent(Constant.RECEIVER_SEND_EVENT);
			mContext.sendBroadcast(sendIntent);
		}
	}

	public void postTrackEvent(int size, String status) {

		// Broadcasts the send request when the queued count reaches Constant.SEND_EVENT_AT_NUM or
		// the status contains "st". A null status throws NullPointerException.
		if (size >= Constant.SEND_EVENT_AT_NUM || status.contains("st")) {
			Intent intent = new Intent(Constant.RECEIVER_SEND_EVENT);
			mContext.sendBroadcast(intent);
		}
	}

	private void insertEventByMsg(final String msgType, final String msg) {
		Runnable insertRec = new Runnable() {

			@Override
			public void run() {
				MessageUtils.insertMsg(mContext, msgType, msg);
			}
		};

		executorService.submit(insertRec);
	}

	private boolean isCrashTrack(Context context) {
		// The stored flag means "off", so the result is its negation.
		return !PersistenceUtil.getDefaultInstance().getBoolean(context, "crash_shutdown");
	}

	private boolean isAppStop(Context context) {
		DebugLog.e(TAG + "isAppStop0");

		String packageName = PersistenceUtil.getDefaultInstance().get(context, "bundleId");
		// Only a null lookup falls back to the package name from DeviceInfoHelper.
		if (packageName == null) {
			packageName = DeviceInfoHelper.getPackageName(context);
			if (TextUtils.isEmpty(packageName)) {
				DebugLog.e(TAG + "isAppStop1 packageName == null");
				return false;
			}
		}

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();

		if (runningAppProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
				if (appProcess != null) {
					// The app process counts as stopped when its importance is anything other than
					// IMPORTANCE_FOREGROUND. A foreground match returns false without recording
					// anything.
					if (appProcess.processName.equals(packageName)) {
						DebugLog.e(TAG + "isAppStop appProcess.processName = " + appProcess.importance);
						DebugLog.e(TAG + "isAppStop packageName = " + packageName);
						if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

							DebugLog.e(TAG + "isAppStop2");
							onTerminate(context);

							return true;

						} else {
							DebugLog.e(TAG + "isAppStop bg");
							return false;
						}
					}
				}

			}
			// No matching process in the list is also treated as stopped, so the session end is
			// recorded.
			DebugLog.e(TAG + "isAppStop3");
			onTerminate(context);
			return true;

		} else {
			// A null process list records nothing and reports the app as still running.
			DebugLog.e(TAG + "isAppStop appProcesses==null");
			return false;
		}

	}

	private void onStart(Context context) {
		if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
			DebugLog.e(TAG + "onStart");
			boolean startup = TextUtils.isEmpty(PersistenceUtil.getDefaultInstance().get(context, "appStartStartTime")) ? true : false;
			if (startup) {
				String startTime = String.valueOf(System.currentTimeMillis() / 1000);
				PersistenceUtil.getDefaultInstance().put(context, "appStartStartTime", startTime);
			}
		}
	}

	private void onTerminate(Context context) {
		DebugLog.e(TAG + "terminate0");
		if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {

			String terminateTime = String.valueOf(System.currentTimeMillis() / 1000);
			// The end time is written even without a start time. The "st" record is saved only
			// when a start exists, and saving then clears both times.
			PersistenceUtil.getDefaultInstance().put(context, "appStartEndTime", terminateTime);

			DebugLog.e(TAG + "terminate1");
			boolean isTerminate = TextUtils.isEmpty(PersistenceUtil.getDefaultInstance().get(context, "appStartStartTime")) ? false : true;
			if (isTerminate) {
				save("st");
			}
		}
	}

	private void save(String type) {
		// A null or empty type becomes empty, which falls to the page branch in PageTracking.init.
		if (TextUtils.isEmpty(type)) {
			type = "";
		}
		boolean haveConfig = TextUtils.isEmpty(PersistenceUtil.getDefaultInstance().get(mContext, "os")) ? false : true;
		if (haveConfig) {
			PageTracking pageTracking = new PageTracking(type);
			// The storage key is the prefix plus the type, so "pv" is stored under
			// "page_tracking_sp_key_pv".
			EventManager.create(mContext).saveEvent("page_tracking_sp_key_" + type, JSON.toJSONString(pageTracking));
			// Runs after the record is built, so the next page record's previous page is this
			// record's page path.
			PersistenceUtil.getDefaultInstance().put(mContext, "previousPage", PersistenceUtil.getDefaultInstance().get(mContext, "pagePath"));

		}
	}

	private String getSPKey(String eventIds, int pTime, String timestamp) {
		// Plain concatenation. For example, ("a", 3, "99") gives "a399".
		return eventIds + String.valueOf(pTime) + timestamp;
	}

	private static class InnerHandler extends Handler {
		/**
		 * A weak reference lets queued messages not keep the manager alive. Once it is collected,
		 * messages are dropped.
		 */
		private final WeakReference<EventManager>	mService;

		public InnerHandler(EventManager service) {
			mService = new WeakReference<EventManager>(service);
		}

		@Override
		public void handleMessage(Message msg) {
			EventManager service = mService.get();
			if (service != null) {
				// Messages are skipped while the handler thread is interrupted.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {

						case INSERT_EVENT:
							Bundle data = msg.getData();
							String msgType = data.getString("event_msg_type");
							String msgData = data.getString("event_msg_data");

							service.insertEventByMsg(msgType, msgData);
							break;
						default:
							break;
					}

				}
			}
		}

	}

	/**
	 * Fills its fields from the outer instance's persisted values. Each branch clears the keys it
	 * reads, so one stored value goes into at most one record.
	 */
	private class PageTracking extends EventPojo {

		public PageTracking(String type) {
			init(type);
		}

		private void init(String type) {
			setA(type);
			// Every record type carries the stored network value, whatever the branch.
			setNw(PersistenceUtil.getDefaultInstance().get(mContext, "network"));
			/**
			 * 以下为a的具体值分类，注意赋值哦
			 */
			if (type.equals("st")) {
				// Session record: copies the app start and end times, then empties both so the
				// next onStart opens a new session.
				setSt(PersistenceUtil.getDefaultInstance().get(mContext, "appStartStartTime"));
				setEt(PersistenceUtil.getDefaultInstance().get(mContext, "appStartEndTime"));
				PersistenceUtil.getDefaultInstance().put(mContext, "appStartStartTime", "");
				PersistenceUtil.getDefaultInstance().put(mContext, "appStartEndTime", "");
			} else if (type.equals("i")) {
				// Impression record: takes the impression time as its start time and the activity
				// key, then clears both.
				setSt(PersistenceUtil.getDefaultInstance().get(mContext, "adImpressionTime"));
				PersistenceUtil.getDefaultInstance().put(mContext, "adImpressionTime", "");

				setAk(PersistenceUtil.getDefaultInstance().get(mContext, "adImpressionActivityKey"));
				PersistenceUtil.getDefaultInstance().put(mContext, "adImpressionActivityKey", "");

			} else if (type.equals("ac")) {
				// Action record: carries start, end, activity key and page path, all cleared
				// afterwards.
				setSt(PersistenceUtil.getDefaultInstance().get(mContext, "actionStartTime"));
				PersistenceUtil.getDefaultInstance().put(mContext, "actionStartTime", "");

				setEt(PersistenceUtil.getDefaultInstance().get(mContext, "actionEndTime"));
				PersistenceUtil.getDefaultInstance().put(mContext, "actionEndTime", "");

				setAk(PersistenceUtil.getDefaultInstance().get(mContext, "actionActivityKey"));
				PersistenceUtil.getDefaultInstance().put(mContext, "actionActivityKey", "");

				setP(PersistenceUtil.getDefaultInstance().get(mContext, "actionPagePath"));
				PersistenceUtil.getDefaultInstance().put(mContext, "actionPagePath", "");

			} else {
				// Page record. Title and times are cleared, but the page path is kept because save
				// copies it into the previous page afterwards.
				setSt(PersistenceUtil.getDefaultInstance().get(mContext, "pageTrackingStartTime"));
				setEt(PersistenceUtil.getDefaultInstance().get(mContext, "pageTrackingEndTime"));
				PersistenceUtil.getDefaultInstance().put(mContext, "pageTrackingStartTime", "");
				PersistenceUtil.getDefaultInstance().put(mContext, "pageTrackingEndTime", "");

				setP(PersistenceUtil.getDefaultInstance().get(mContext, "pagePath"));
				setPp(PersistenceUtil.getDefaultInstance().get(mContext, "previousPage"));
				setT(PersistenceUtil.getDefaultInstance().get(mContext, "pageTitle"));
				PersistenceUtil.getDefaultInstance().put(mContext, "pageTitle", "");
			}
		}
	}

}
