/*
 * Single shared entry point that forwards page and action lifecycle events to EventManager. It
 * forwards them only while ServiceConfigHelper reports the SDK active; otherwise each call does
 * nothing. The check uses the stored server flag, so events are dropped until a config with the
 * enable flag set has been saved.
 */
package com.lorvirex;

import android.content.Context;

import java.io.Serializable;

public class TrackAgent implements Serializable {


    public static final String TAG = "PageTrackingControl";

    public static final String ID_INVESTIGATION = "Investigation";
    public static final String ID_PROMOTION = "Promotion";

    public static final String KEY_STARTUP = "StartUp";
    public static final String KEY_STOP = "Stop";
    public static final String KEY_CLICK_ACTIVITY = "ClickActivity";
    public static final String KEY_RETURN_ACTIVITY = "ReturnActivity";
    public static final String KEY_SHARE = "Share";

    private static TrackAgent currentEvent = null;

    private TrackAgent() {

    }

    /**
     * The first call creates the instance, and later calls return it.
     */
    public static TrackAgent currentEvent() {
        if (currentEvent == null) {
            currentEvent = new TrackAgent();
        }
        return currentEvent;
    }


    /**
     * The parts are joined with no separator. For example ("Share", 2, "99") gives "Share299".
     */
    private String getSPKey(String eventName, int eventValue, String time) {
        StringBuilder sb = new StringBuilder();
        sb.append(eventName);
        sb.append(String.valueOf(eventValue));
        sb.append(time);
        return sb.toString();
    }


    /**
     * Stops crash tracking.
     */

    public void shutDownCrashTrack(Context context) {
          // This call is not gated on the SDK being active, unlike the event methods below.
          EventManager.create(context).shutDownCrashTrack();
    }

    /**
     * Records a page impression while the SDK is active.
     *
     * @param activityKey . key of the activity.
     * @param url         . about web page's path.
     */
    void onImpression(Context context, String activityKey, String url) {
        if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            EventManager.create(context).onImpression(activityKey, url);
        }
    }

    /**
     * Forwards the action resume while the SDK is active.
     *
     * @param activityKey . key of the activity.
     * @param url         . about web page's path.
     */

    void onActionResume(Context context, String activityKey, String url) {
        if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            EventManager.create(context).onActionResume(activityKey, url);
        }
    }

    /**
     * Forwards the action pause while the SDK is active.
     */
    void onActionPause(Context context) {
        if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            EventManager.create(context).onActionPause();
        }
    }

    public void onResume(Context context) {
        if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            // Passes a null page title; the two-argument overload then checks the active flag
            // again.
            onResume(context, null);
        }
    }

    public void onResume(Context context, String pageTitle) {
        if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            EventManager.create(context).onResume(context, pageTitle);
        }
    }

    public void onPause(Context context) {
        if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            // Passes a null page title, so EventManager receives null for pageTitle.
            onPause(context, null);
        }
    }

    public void onPause(Context context, String pageTitle) {
        if (ServiceConfigHelper.currentServiceConfig().isMWActive(context)) {
            EventManager.create(context).onPause(context, pageTitle);
        }
    }

}
