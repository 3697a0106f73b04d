/*
 * Holds one tracked event as a set of string fields plus a map of custom parameters. Callers such
 * as SocialTrackAgent serialize it with fastjson, which takes the JSON property names from the
 * getters, so short names like getA and getSt become the keys "a" and "st". Every setter except
 * setPs ignores null or empty strings and keeps the previous value.
 */
package com.lorvirex.analytics.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 事件信息实体
 */
public class EventPojo implements Serializable {

    /**
     * Fixed so that events serialized earlier still deserialize; changing it breaks that.
     */
    private static final long serialVersionUID = 4438541177778759772L;

    String type;
    String label;
    String startTime;
    String endTime;
    String network;
    String page;
    String success;
    String title;
    String prevPage;
    /**
     * 自定义属性
     */
    Map<String, String> params = null;
    String sessionId;

    String platform;
    
    /**
     * SocialTrackAgent.save puts its activityKey argument here.
     */
    String appKey;


    /**
     * Renaming a getter renames its JSON key, so stored events and anything that reads them must
     * agree on the new name.
     */
    public String getA() {
        return type;
    }

    public void setA(String type) {
        if (!TextUtils.isEmpty(type)) {
            this.type = type;
        }
    }

    public String getL() {
        return label;
    }

    public void setL(String label) {
        if (!TextUtils.isEmpty(label)) {
            this.label = label;
        }
    }

    public String getSt() {
        return startTime;
    }

    public void setSt(String startTime) {
        if (!TextUtils.isEmpty(startTime)) {
            this.startTime = startTime;
        }
    }

    public String getEt() {
        return endTime;
    }

    public void setEt(String endTime) {
        if (!TextUtils.isEmpty(endTime)) {
            this.endTime = endTime;
        }
    }

    public String getNw() {
        return network;
    }

    public void setNw(String network) {
        if (!TextUtils.isEmpty(network)) {
            this.network = network;
        }
    }

    public String getTs() {
        return success;
    }

    public void setTs(String success) {
        if (!TextUtils.isEmpty(success)) {
            this.success = success;
        }
    }

    public String getAk() {
        return appKey;
    }

    public void setAk(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
        }
    }

    public String getP() {
        return page;
    }

    public void setP(String page) {
        if (!TextUtils.isEmpty(page)) {
            this.page = page;
        }
    }

    public String getT() {
        return title;
    }

    public void setT(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    public String getPp() {
        return prevPage;
    }

    public void setPp(String prevPage) {
        if (!TextUtils.isEmpty(prevPage)) {
            this.prevPage = prevPage;
        }
    }

    public String getSn() {
        return sessionId;
    }

    public void setSn(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            this.sessionId = sessionId;
        }
    }

    public String getSa() {
        return platform;
    }

    public void setSa(String platform) {
        if (!TextUtils.isEmpty(platform)) {
            this.platform = platform;
        }
    }

    public Map<String, String> getPs() {
        return params;
    }

    public void setPs(Map<String, String> params) {
        // Stored as given, null included and without a copy, so later changes to the caller's map
        // show up in this event.
        this.params = params;
    }
}
