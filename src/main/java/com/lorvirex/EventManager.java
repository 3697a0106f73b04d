/*
 * Turns app, page, action, ad impression and custom lifecycle calls into tracking events and
 * queues them for storage. Start and end times go into the static timeMap, while keys, paths and
 * titles go into PersistenceUtil. save builds a PageTracking for a kind code such as "st", "pv",
 * "u", "i", "c" or "ac". That PageTracking reads those entries, removes them, and is serialized
 * with fastjson. saveEvent posts the JSON to InnerHandler, which passes it to insertEventByMsg;
 * that method writes it on a thread pool and may broadcast a send request. Calls must pair up: a
 * start value recorded before the matching save becomes the event's start, otherwise the lookup
 * yields null.
 */
package com.lorvirex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorvirex.analytics.config.Constant;
import com.lorvirex.analytics.domain.EventPojo;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.common.db.MessageUtils;
import com.alibaba.fastjson.JSON;
import com.lorvirex.common.util.CrashHandler;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.PersistenceUtil;
import com.lorvirex.common.util.Settings;
import com.lorvirex.common.util.StringUtils;
import com.lorvirex.common.util.Util;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide singleton obtained from create; instance methods use the application context, while
 * timeMap is static and shared by all callers.
 */
public class EventManager {
	private final String TAG = "EventManager";
	private Context mContext = null;
    /**
     * Keys are time-field names, some suffixed with a custom id or a page class name; values are
     * second-resolution time strings from Util.getCurrentTimeSecondStr.
     */
    private static final HashMap<String, String> timeMap = new HashMap<String, String>();
    /**
     * Runs the database inserts from insertEventByMsg, up to five at a time, off the handler
     * thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Handler handler;
	private static volatile EventManager defaultInstance = null;
    private static final int UPLOAD_EVENT = 1;
    private static final int INSERT_EVENT = 2;

	private EventManager(Context context) {
		// Created without a Looper argument, so it binds to the Looper of the thread that first
		// calls create; saveEvent messages are handled on that thread.
		handler = new InnerHandler(this);
		// Keeps the application context rather than the caller's, so the singleton does not hold
		// an Activity alive.
		this.mContext = context.getApplicationContext();
	}

	/**
	 * Locking on the class prevents a second instance; only the first caller's context is used and
	 * later contexts are ignored.
	 */
	public static EventManager create(Context context) {
        synchronized (EventManager.class) {
            if(defaultInstance == null) {
                defaultInstance = new EventManager(context);
            }
        }

		return defaultInstance;
	}

    private static EventManager currentEvent = null;

	/**
	 * Hands the type and JSON text to the handler thread and returns at once. The type is
	 * "page_tracking_sp_key_" plus the kind code from save, or "page_tracking_sp_key_e" from
	 * saveCrash.
	 */
	public void saveEvent(String type, String msg) {
		Message message = new Message();
		message.what = INSERT_EVENT;
		Bundle bundle = new Bundle();
		bundle.putString("event_msg_type", type);
		bundle.putString("event_msg_data", msg);
		message.setData(bundle);
		handler.sendMessage(message);
	}

    /**
     * Holds the manager weakly: if it has been collected, or the handling thread is interrupted,
     * queued messages are dropped. Only INSERT_EVENT is acted on.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<EventManager> mService;

		public InnerHandler(EventManager eventManager) {
            mService = new WeakReference<EventManager>(eventManager);
        }

        @Override
        public void handleMessage(Message msg) {
            EventManager eventManager = mService.get();
            if(eventManager != null && !Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case INSERT_EVENT:
                        Bundle bundle = msg.getData();
                        String type = bundle.getString("event_msg_type");
                        String value = bundle.getString("event_msg_data");
                        eventManager.insertEventByMsg(type, value);
                        break;
                }
            }
        }
    }

    public void shutDownCrashTrack() {
        // Stores true under "crash_shutdown"; isCrashTrack negates this value, so onError no
        // longer installs the crash handler.
        PersistenceUtil.getDefaultInstance().putBoolean(mContext, "crash_shutdown", true);
    }
    
    /**
     * Installs the CrashHandler with the application context unless shutDownCrashTrack has stored
     * the crash_shutdown flag.
     */
    public void onError() {
        if (isCrashTrack(mContext)) {
        	CrashHandler.getInstance().init(mContext);
        }
    }
    
    /**
     * Records the impression time and activity key, then emits an "i" event at once, and
     * PageTracking consumes both values. Nothing happens unless the service config reports active
     * for this context.
     */
    public void onImpression(String activityKey, String pagePath) {
        if(ServiceConfigHelper.currentServiceConfig().isMWActive(mContext)){
            String current = Util.getCurrentTimeSecondStr();
            timeMap.put("adImpressionTime", current);
            PersistenceUtil.getDefaultInstance().put(mContext, "adImpressionActivityKey", activityKey);
            save(mContext, "i");
        }
    }

    /**
     * One-shot custom event: adds mw_customId to the caller's map, records a start time for that
     * id and saves a "u" event right away. It is skipped when customId is empty or properties is
     * null, because PageTracking reads the id back from the map.
     */
    public void customEvent(Context context, String customId, Map<String, String> properties){
        if(ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            if(!TextUtils.isEmpty(customId) && properties != null) {
                properties.put("mw_customId", customId);
                String current = Util.getCurrentTimeSecondStr();
                timeMap.put(getCustomTimeKey(context, "actionCustomStartTime", customId), current);
                save(context, "u", properties);
            }
        }
    }

    /**
     * Concatenates without a separator, so key "actionCustomStartTime" and id "login" give
     * "actionCustomStartTimelogin", and a null id gives the suffix "null". context is not used.
     */
    private String getCustomTimeKey(Context context, String key, String customId) {
        return key+customId;
    }

    /**
     * Only records the start time; a later customEventEnd with the same id emits the event and
     * reads this entry. Unlike the other custom methods, this one does not check customId.
     */
    public void customEventStart(Context context, String customId){
        if(ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            String current = Util.getCurrentTimeSecondStr();
            timeMap.put(getCustomTimeKey(context, "actionCustomStartTime", customId), current);
        }
    }

    /**
     * Records the end time and saves a "u" event whose start is the value left by customEventStart
     * for the same id; PageTracking then removes both entries.
     */
    public void customEventEnd(Context context, String customId, Map<String, String> properties){
        if(ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            if(!TextUtils.isEmpty(customId) && properties != null) {
                properties.put("mw_customId", customId);
                String current = Util.getCurrentTimeSecondStr();
                timeMap.put(getCustomTimeKey(context, "actionCustomEndTime", customId), current);
                if(!TextUtils.isEmpty(getCustomTimeKey(context, "actionCustomStartTime", customId)))
                    save(context, "u", properties);
            }
        }
    }

    /**
     * Emits a "c" event with the given start time and activity key; onActionResume passes the same
     * start time it also stores as actionStartTime.
     */
    private void onActionClick(Context context, String activityKey, String startTime) {
        if(ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            PersistenceUtil.getDefaultInstance().put(context, "actionClickKey", activityKey);
            timeMap.put("actionClickTime", startTime);
            save(context, "c");
        }
    }

    /**
     * Stores the start time, activity key and page path for the "ac" event that onActionPause
     * saves, and emits a "c" event at once through onActionClick. The path goes under
     * actionPagePath, apart from the pagePath key used for page views.
     */
    public void onActionResume(String activityKey, String pagePath) {
        if(ServiceConfigHelper.currentServiceConfig().isMWActive(mContext)) {
            String startTime = Util.getCurrentTimeSecondStr();
            timeMap.put("actionStartTime", startTime);
            PersistenceUtil.getDefaultInstance().put(mContext, "actionActivityKey", activityKey);
            PersistenceUtil.getDefaultInstance().put(mContext, "actionPagePath", pagePath);
            onActionClick(mContext, activityKey, startTime);
        }
    }

    /**
     * Records the end time and saves an "ac" event; PageTracking pairs it with the values stored
     * by onActionResume and clears them.
     */
    public void onActionPause() {
        if(ServiceConfigHelper.currentServiceConfig().isMWActive(mContext)) {
            String time = Util.getCurrentTimeSecondStr();
            timeMap.put("actionEndTime", time);
            save(mContext, "ac");
        }
    }


    /**
     * Start times are kept per page class as "pageTrackingStartTime_" followed by the class name,
     * while the end time uses one shared key.
     */
    private String getPageStartTimeKey(Context context) {
        return "pageTrackingStartTime"+"_"+context.getClass().getName();
    }

	/**
	 * 记录页面跳转事件
	 * @param context
	 * @param title
	 */
	public void onResume(Context context, String title) {

        // Starts the app session first, then records the title, the class name as page path and a
        // per-class start time; onPause for the same class consumes them.
        if(ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            onStart();
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            String pageName = "";
            if (!TextUtils.isEmpty(context.getClass().getName())) {
                pageName = context.getClass().getName();
            }
            String startTime = Util.getCurrentTimeSecondStr();
            PersistenceUtil.getDefaultInstance().put(context, "pageTitle", title);
            PersistenceUtil.getDefaultInstance().put(context, "pagePath", pageName);
            timeMap.put(getPageStartTimeKey(context), startTime);
		}
	}

	/**
	 * 记录页面跳出事件
	 * @param context
	 * @param title
	 */
	public void onPause(final Context context, String title) {

        if(ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            String endTime = Util.getCurrentTimeSecondStr();
            // The title is stored again so the "pv" event carries the title passed at pause time.
            PersistenceUtil.getDefaultInstance().put(context, "pageTitle", title);
            timeMap.put("pageTrackingEndTime", endTime);
            DebugLog.i("EventManagerMagicWindow onPause ");
            // Saves only if the start time for this page class is still a valid timestamp, that
            // is, onResume ran for the class and no earlier save consumed it.
            if (StringUtils.isTimeStamp(timeMap.get(getPageStartTimeKey(context))))
                save(context, "pv");

            //使用handler延时check app是否进入后台
            Handler handler = new Util.MyHandler(context);

            // After Constant.BACK_GROUND_TIME the app is checked for having left the foreground.
            // With GET_TASKS the top task's package is compared; otherwise process importance is
            // read. Either path calls onTerminate when the app is not in front, which closes the
            // session with an "st" event.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    DebugLog.i("devuser trackingSession runnable");
                    if (Util.checkPermissions(context, android.Manifest.permission.GET_TASKS)) {
                        isTopActivity(context);
                    } else {
                        isAppStop(context);
                    }
                }
            };
            handler.postDelayed(runnable, Constant.BACK_GROUND_TIME);
        }

	}
	
	
    /**
     * onTerminate runs first so a pending app-start session is saved before the crash record,
     * which is stored under the "_e" type.
     */
    public void saveCrash(EventPojo eventPojo) {
    	//先保存之前没有保存的事件
    	onTerminate(mContext);
        saveEvent("page_tracking_sp_key_e", JSON.toJSONString(eventPojo));
    }
 
    /**
     * Clears the time and persisted entries for a kind code without building an event; codes that
     * match no branch clear the page-view entries, as in the last branch of PageTracking.init.
     */
    private void refreshTime(Context context, String key) {
        if (key.equals("st")) {
            timeMap.remove("appStartStartTime");
            timeMap.remove("appStartEndTime");
        } else if (key.equals("i")) {
            timeMap.remove("adImpressionTime");
            PersistenceUtil.getDefaultInstance().remove(context, "adImpressionActivityKey");
        } else if (key.equals("c")) {
            timeMap.remove("actionClickTime");
            PersistenceUtil.getDefaultInstance().remove(context, "actionClickKey");
        } else if (key.equals("ac")) {
            timeMap.remove("actionStartTime");
            timeMap.remove("actionEndTime");
            PersistenceUtil.getDefaultInstance().remove(context, "actionActivityKey");
            PersistenceUtil.getDefaultInstance().remove(context, "actionPagePath");
        }
        else {
            timeMap.remove(getPageStartTimeKey(context));
            timeMap.remove("pageTrackingEndTime");
            PersistenceUtil.getDefaultInstance().remove(context, "pageTitle");
        }
    }

	/**
	 * ret is compared with the send batch size from Settings. In debug mode the count is ignored,
	 * and a broadcast goes out only when the send policy is the debug policy. Otherwise it goes
	 * out once ret reaches the batch: with a batch of 20, ret 20 broadcasts and ret 19 does not.
	 */
	private void insertEventByMsg(final String type, final String msg) {
		executorService.submit(new Runnable()  {
			@Override
			public void run() {
		    	int ret = MessageUtils.insertMsgReturnCount(mContext, type, msg);
                if(Settings.getDebugMode()){
                    if(Settings.getInstance(mContext).isSendPolicyEqual(Settings.SEND_POLICY_DEBUG)){
                        mContext.sendBroadcast(new Intent(Constant.RECEIVER_SEND_EVENT));
                    }
                }else{
		    	    if(ret >= Settings.getInstance(mContext).getSendBatch()){
                        mContext.sendBroadcast(new Intent(Constant.RECEIVER_SEND_EVENT));
		    	    }
                }
			}
		});
	}

	/**
	 * Built on the caller's thread inside save. Its constructor reads and removes the stored
	 * values for kind a, so each recorded value lands in one event until it is recorded again. As
	 * an inner class it can call getCustomTimeKey and getPageStartTimeKey.
	 */
	private class PageTracking extends EventPojo {
        Map<String, String> mProperties;
		private Context context = null;

		public PageTracking(Context context, String a) {
			this.context = context;
            init(a);
		}

        public PageTracking(Context context, String a, Map<String, String> properties) {
            this.mProperties = properties;
            this.context = context;
            init(a);
        }

        /**
         * setNw gets the network generation for every kind. Any code other than "st", "u", "i",
         * "c" or "ac" takes the page-view branch, including "pv" and the empty string that save
         * substitutes for null.
         */
        private void init(String a){
            setA(a);
            setNw(DeviceInfoHelper.getNetGeneration(context));
            if (a.equals("st")) {
                //处理app启动的情况
                setSt(timeMap.get("appStartStartTime"));
                setEt(timeMap.get("appStartEndTime"));
                timeMap.remove("appStartStartTime");
                timeMap.remove("appStartEndTime");
            } else if (a.equals("u")) {
                //处理自定义事件
                setSt(timeMap.get(getCustomTimeKey(context,"actionCustomStartTime", mProperties.get("mw_customId"))));
                setEt(timeMap.get(getCustomTimeKey(context,"actionCustomEndTime", mProperties.get("mw_customId"))));
                timeMap.remove(getCustomTimeKey(context,"actionCustomStartTime", mProperties.get("mw_customId")));
                timeMap.remove(getCustomTimeKey(context,"actionCustomEndTime", mProperties.get("mw_customId")));
                setAk(mProperties.get("mw_customId"));
                mProperties.remove("mw_customId");
                setPs(mProperties);
            }else if (a.equals("i")) {
                setSt(timeMap.get("adImpressionTime"));
                timeMap.remove("adImpressionTime");
                setAk(PersistenceUtil.getDefaultInstance().get(context, "adImpressionActivityKey"));
                PersistenceUtil.getDefaultInstance().remove(context, "adImpressionActivityKey");
            }else if (a.equals("c")) {
                setSt(timeMap.get("actionClickTime"));
                timeMap.remove("actionClickTime");
                setAk(PersistenceUtil.getDefaultInstance().get(context, "actionClickKey"));
                PersistenceUtil.getDefaultInstance().remove(context, "actionClickKey");
            }else if (a.equals("ac")) {
                setSt(timeMap.get("actionStartTime"));
                timeMap.remove("actionStartTime");
                setEt(timeMap.get("actionEndTime"));
                timeMap.remove("actionEndTime");
                setAk(PersistenceUtil.getDefaultInstance().get(context, "actionActivityKey"));
                PersistenceUtil.getDefaultInstance().remove(context, "actionActivityKey");
                setP(PersistenceUtil.getDefaultInstance().get(context, "actionPagePath"));
                PersistenceUtil.getDefaultInstance().remove(context, "actionPagePath");
            }
            else {
                //处理pv
                setSt(timeMap.get(getPageStartTimeKey(context)));
                setEt(timeMap.get("pageTrackingEndTime"));
                timeMap.remove(getPageStartTimeKey(context));
                timeMap.remove("pageTrackingEndTime");
                setP(PersistenceUtil.getDefaultInstance().get(context, "pagePath"));
                // previousPage holds pagePath as of the last save of any kind. After a pv for page
                // A, previousPage is A; onResume for page B then sets pagePath to B, and the pv
                // for B reads A here.
                setPp(PersistenceUtil.getDefaultInstance().get(context, "previousPage"));
                setT(PersistenceUtil.getDefaultInstance().get(context, "pageTitle"));
                PersistenceUtil.getDefaultInstance().remove(context, "pageTitle");
            }
        }
	}

    /**
     * True unless crash_shutdown has been stored as true.
     */
    private boolean isCrashTrack(Context context) {
        return !PersistenceUtil.getDefaultInstance().getBoolean(context, "crash_shutdown");
    }

    /**
     * Compares the package of the most recent task's top activity with this app's package; a
     * mismatch counts as background and calls onTerminate. An empty package name or an empty task
     * list leaves the result false and ends nothing.
     */
    private boolean isTopActivity(Context context) {
        boolean ret = false;
        String packName = DeviceInfoHelper.getPackageName(context);
        if (TextUtils.isEmpty(packName)) {
            DebugLog.i("EventManagerisAppStop1 packageName == null");
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            if (runningTaskInfos.size() > 0) {
                if (packName.equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
                    DebugLog.e("on top");
                    ret = true;
                } else {
                    DebugLog.e("on background");
                    onTerminate(context);
                }
            }
        }
        return ret;
    }

	/**
	 * The first process named like the package decides. If it is not IMPORTANCE_FOREGROUND,
	 * onTerminate runs and the result is true; if it is in the foreground, the result is false.
	 * With no match the app counts as stopped, and a null process list returns false without
	 * terminating.
	 */
	private boolean isAppStop(Context context) {
        boolean ret = false;
        DebugLog.i("EventManagerisAppStop0");
        String packageName = DeviceInfoHelper.getPackageName(context);
        if (TextUtils.isEmpty(packageName)) {
            DebugLog.i("EventManagerisAppStop1 packageName == null");

        }else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if(appProcesses != null) {
                for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if(appProcess != null) {
                        if(appProcess.processName.equals(packageName)) {
                            DebugLog.i("EventManagerisAppStop appProcess.processName = " + appProcess.importance);
                            DebugLog.i("EventManagerisAppStop packageName = " + packageName);
                            if(appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                DebugLog.i("EventManagerisAppStop2");
                                onTerminate(context);
                                return true;
                            }else {
                                DebugLog.i("EventManagerisAppStop bg");
                                return false;
                            }
                        }
                    }
                }
                // no process of this app is running
                DebugLog.i("EventManagerisAppStop3");
                onTerminate(context);
                ret = true;
            }else{
                DebugLog.i("EventManagerisAppStop appProcesses==null");
            }
        }

        return ret;
    }

    /**
     * Sets the session start only when no valid timestamp is stored, so repeated onResume calls
     * keep the first start until onTerminate's "st" event removes it.
     */
    public void onStart() {
        DebugLog.i("EventManageronStart");
        if (!StringUtils.isTimeStamp(timeMap.get("appStartStartTime"))) {
            String startTime = Util.getCurrentTimeSecondStr();
            timeMap.put("appStartStartTime", startTime);
        }
    }

    /**
     * Settings.setIsSendLaunch(true) runs even when the service is inactive. The "st" event needs
     * a stored start time, so two calls with no onStart between them save once, though the end
     * time is written both times.
     */
    private void onTerminate(Context context) {
        DebugLog.i("EventManagerterminate0");
        Settings.setIsSendLaunch(true);

        if(ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            String endTime = Util.getCurrentTimeSecondStr();
            timeMap.put("appStartEndTime", endTime);
            DebugLog.i("EventManagerterminate1");
            if (StringUtils.isTimeStamp(timeMap.get("appStartStartTime"))) {
                save(context, "st");
            }
        }
    }

    /**
     * Null or empty a becomes "", which PageTracking treats as a page view and saveEvent stores
     * under "page_tracking_sp_key_". The pojo reads previousPage before this method overwrites it
     * with the current pagePath.
     */
    private void save(Context context, String a, Map<String, String> properties) {
        if (TextUtils.isEmpty(a))
            a = "";
        PageTracking pageTracking = new PageTracking(context, a, properties);
        saveEvent("page_tracking_sp_key_" + a, JSON.toJSONString(pageTracking));
        PersistenceUtil.getDefaultInstance().put(context, "previousPage", PersistenceUtil.getDefaultInstance().get(context, "pagePath"));
    }

    /**
     * Passes null properties, which suits every kind except "u", whose init reads the map.
     */
    private void save(Context context, String a) {
        save(context, a, null);
    }
}
