/*
 * Records a share event as a JSON record saved through EventManager under a fixed key. Both
 * setEvent overloads end in save. save fills an EventPojo with action "sh", the stored network
 * value, the activity key, page, platform, a timestamp in seconds and the success value, then
 * serialises it with fastjson. No active-SDK check is made here, so every call is saved.
 */
package com.zx;

import android.content.Context;

import com.lorvirex.EventManager;
import com.zx.analytics.domain.EventPojo;
import com.alibaba.fastjson.JSON;
import com.lorvirex.common.util.PersistenceUtil;

import java.io.Serializable;

public class SocialTrackAgent implements Serializable {


    public static final String ID_INVESTIGATION = "Investigation";
    public static final String ID_PROMOTION = "Promotion";

    public static final String KEY_STARTUP = "StartUp";
    public static final String KEY_STOP = "Stop";
    public static final String KEY_CLICK_ACTIVITY = "ClickActivity";
    public static final String KEY_RETURN_ACTIVITY = "ReturnActivity";
    public static final String KEY_SHARE = "Share";

    private static SocialTrackAgent currentEvent = null;

    private SocialTrackAgent() {

    }

    /**
     * The first call creates the shared instance, and later calls return it.
     */
    public static SocialTrackAgent currentEvent() {
        if (currentEvent == null) {
            currentEvent = new SocialTrackAgent();
        }
        return currentEvent;
    }


    /**
     * The key concatenates its parts with no separator. For example ("Share", 2, "99") gives
     * "Share299".
     */
    private String getSPKey(String eventName, int eventValue, String time) {
        StringBuilder sb = new StringBuilder();
        sb.append(eventName);
        sb.append(String.valueOf(eventValue));
        sb.append(time);
        return sb.toString();
    }

    public void setEvent(Context context, String activityKey, String url, String platform) {
        // The success field is left null when this overload is used.
        setEvent(context, activityKey, url, platform, null);
    }


    public void setEvent(Context context, String activityKey, String url, String platform, String success) {
        save(context, activityKey, url, platform, success);
    }

    private void save(Context context, String activityKey, String url, String platform, String success) {
        EventPojo socialModel = new EventPojo();
        socialModel.setA("sh");
        // Reads whatever string was last stored under "network". A missing entry gives whatever
        // PersistenceUtil returns for absent keys.
        socialModel.setNw(PersistenceUtil.getDefaultInstance().get(context, "network"));
        socialModel.setAk(activityKey);
        socialModel.setP(url);
        socialModel.setSn(platform);
        // Whole seconds since the epoch, truncated by integer division. For example 1999 ms gives
        // "1".
        String now = String.valueOf((System.currentTimeMillis() / 1000L));
        socialModel.setSt(now);
        socialModel.setTs(success);
        // Every share record goes into the same "page_tracking_sp_key_e" store as a JSON string of
        // the EventPojo.
        EventManager.create(context).saveEvent("page_tracking_sp_key_e", JSON.toJSONString(socialModel));
    }
}
