/*
 * Bundles the app-wide context that goes with a list of events. That context is the app key from
 * manifest meta-data, the app version, a fixed SDK version, a stored user attribute, device info,
 * the channel and, only when the service config enables location, the stored latitude and
 * longitude. The constructor fills all of these through init, and events are attached later with
 * setEs. Most setters ignore null or empty input, so a field keeps its earlier value, or stays
 * null, instead of being cleared.
 */
package com.lorvirex.analytics.domain;

import android.content.Context;
import android.text.TextUtils;

import com.lorvirex.ServiceConfigHelper;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.common.util.PersistenceUtil;
import com.lorvirex.common.util.Settings;
import com.lorvirex.common.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 复合消息实体
 */
public class CompositeEvent implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it breaks that.
     */
    private static final long serialVersionUID = -8205141273003306949L;

    String appKey;
    /**
     * 应用版本
     */
    String appVersion;
    /**
     * SDK版本号
     */
    String sdkVersion;
    /**
     * 用户属性
     */
    String userSubject;

    Device device;

    List<EventPojo> events;
    String channel;
    /**
     * 纬度
     */
    String latitude;
    /**
     * 经度
     */
    String longitude;

    public String getAk() {
        return appKey;
    }

    public void setAk(String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            this.appKey = appKey;
        }
    }

    public String getAv() {
        return appVersion;
    }

    public void setAv(String appVersion) {
        if (!TextUtils.isEmpty(appVersion)) {
            this.appVersion = appVersion;
        }
    }

    public String getSv() {
        return sdkVersion;
    }

    public void setSv(String sdkVersion) {
        if (!TextUtils.isEmpty(sdkVersion)) {
            this.sdkVersion = sdkVersion;
        }
    }

    public String getU() {
        return userSubject;
    }

    public void setU(String userSubject) {
        if (!TextUtils.isEmpty(userSubject)) {
            this.userSubject = userSubject;
        }
    }

    public Device getD() {
        // With no device set, each call builds a fresh Device that is not stored, so changes to
        // the returned object are lost.
        return device != null ? device : new Device();
    }

    public void setD(Device device) {
        if (device != null) {
            this.device = device;
        }
    }

    public String getA() {
        return latitude;
    }

    public void setA(String latitude) {
        if (!TextUtils.isEmpty(latitude)) {
            this.latitude = latitude;
        }
    }

    public String getO() {
        return longitude;
    }

    public void setO(String longitude) {
        if (!TextUtils.isEmpty(longitude)) {
            this.longitude = longitude;
        }
    }

    public List<EventPojo> getEs() {
        // When no list is set, the returned empty list is new and not held by this object, so
        // adding to it attaches nothing; use setEs.
        return events == null ? new ArrayList<EventPojo>() : events;
    }

    public void setEs(List<EventPojo> events) {
        // An empty list is ignored and the previous list is kept, while a null list throws
        // NullPointerException here.
        if (events.size() > 0) {
            this.events = events;
        }
    }

    public String getCk() {
        return channel;
    }

    public void setCk(String channel) {
        // Unlike the other setters, this stores null or empty values as given.
        this.channel = channel;
    }

    public CompositeEvent(Context context) {

        init(context);
    }

    /**
     * 初始化数据
     */
    private void init(Context context) {
        Device device = new Device(context);
        setAk(Util.getMetaDataFromApplication(context, "MW_APPID"));
        setAv(DeviceInfoHelper.getAppVersion(context));
        // sdk版本号
        setSv("2.0.15042701");
        // 用户属性
        setU(PersistenceUtil.getDefaultInstance().get(context, "userSubject"));
        setD(device);
        setCk(Settings.getInstance(context).getChannel());
        // Location is read only when the service config enables it; otherwise latitude and
        // longitude stay null.
        if (ServiceConfigHelper.currentServiceConfig().isLbsEnable(context)) {
            setA(PersistenceUtil.getDefaultInstance().get(context, "latitude"));
            setO(PersistenceUtil.getDefaultInstance().get(context, "longitude"));
        }
    }
}
