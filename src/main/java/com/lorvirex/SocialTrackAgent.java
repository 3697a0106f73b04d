/*
 * Records share events. Both setEvent overloads call save, which fills an EventPojo with type
 * "sh", the network generation, the activity key, the page URL, the platform, the current time in
 * seconds and an optional success value. It then serializes the EventPojo to JSON with fastjson
 * and passes it to EventManager under one fixed storage key. Callers reach the single shared
 * instance through currentEvent().
 */
package com.lorvirex;

import android.content.Context;

import com.lorvirex.analytics.domain.EventPojo;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.alibaba.fastjson.JSON;
import com.lorvirex.common.util.Util;

import java.io.Serializable;

/**
 * 社交数据采集入口
 */
public class SocialTrackAgent implements Serializable {

    public static final String KEY_SHARE = "Share";
    public static final String KEY_RETURN_ACTIVITY = "ReturnActivity";
    public static final String KEY_CLICK_ACTIVITY = "ClickActivity";
    public static final String KEY_STOP = "Stop";
    public static final String KEY_STARTUP = "StartUp";
    public static final String ID_PROMOTION = "Promotion";
    public static final String ID_INVESTIGATION = "Investigation";

    private static SocialTrackAgent currentEvent = null;

    private SocialTrackAgent() {
    }

    /**
     * 获取单例
     */
    public static SocialTrackAgent currentEvent() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (currentEvent == null) {
            currentEvent = new SocialTrackAgent();
        }
        return currentEvent;
    }

    /**
     * 唯一的Key
     */
    private String getSPKey(String activityId, int eventType, String time) {
        return activityId + String.valueOf(eventType) + time;
    }

    public void setEvent(Context context, String activityKey, String url, String platform) {
        // Passes null for success, and setTs ignores null, so the saved event has no success
        // value.
        setEvent(context, activityKey, url, platform, null);
    }

    /**
     * @param context
     * @param activityKey 活动标识
     * @param url         页面地址
     * @param platform    分享平台
     * @param success     是否成功
     */
    public void setEvent(Context context, String activityKey, String url, String platform,
                         String success) {

        save(context, activityKey, url, platform, success);
    }

    private void save(Context ctx, String activityKey, String url, String platform,
                      String success) {
        EventPojo eventPojo = new EventPojo();
        eventPojo.setA("sh");
        // EventPojo setters drop null or empty strings, so a missing url or platform leaves that
        // field unset instead of blank.
        eventPojo.setNw(DeviceInfoHelper.getNetGeneration(ctx));
        eventPojo.setAk(activityKey);
        eventPojo.setP(url);
        eventPojo.setSa(platform);
        // The start time is the moment save runs, as a string of seconds.
        String startTime = Util.getCurrentTimeSecondStr();
        eventPojo.setSt(startTime);
        eventPojo.setTs(success);
        // Every share event is stored under this one key as a JSON string, and its property names
        // come from EventPojo's getters.
        EventManager.create(ctx).saveEvent("page_tracking_sp_key_e",
                JSON.toJSONString(eventPojo));
    }
}
