/*
 * Assembles the full payload for upload to the server. The constructor pulls the app key from the
 * application's meta-data, the app version and user subject from persistent storage, the SDK
 * version from Constant, and a device built from the same context. Location is included only when
 * the service config enables LBS. Every setter ignores empty or null input, so a field set once
 * can never be cleared.
 */
package com.zx.analytics.domain;

import android.content.Context;
import android.text.TextUtils;

import com.zx.ServiceConfigHelper;
import com.zx.analytics.config.Constant;
import com.zx.common.util.PersistenceUtil;
import com.zx.common.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 复合事件类 用于向后台提交数据 包含上传所需的完整数据
 */
public class CompositeEvent {

	/**
	 * Defaults of "" survive whenever a source value is missing, because the setters skip empty
	 * input.
	 */
	String appKey = "", appVersion = "", sdkVersion = "", userSubject = "";
	String latitude = "", longitude = "";

	Device device;

	List<EventPojo> events;

	public CompositeEvent(Context context) {
		init(context);
	}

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
		// When no device is set, a fresh empty Device is returned on each call and is never
		// stored.
		return device == null ? new Device() : this.device;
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
		// Likewise returns a new empty list while events is null, so items added to that list are
		// not kept.
		return events==null?new ArrayList<EventPojo>():events;
	}

	public void setEs(List<EventPojo> events) {
		// The list must be non-null; an empty list is ignored and any earlier list is kept.
		if(events.size()>0){
			this.events = events;
		}
	}

	private void init(Context context) {
		Device device = new Device(context);

		setAk(Util.readMetaDataFromApplication(context, Constant.MW_APPID));
		setAv(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_APP_VERSION));
		setSv(Constant.VERSION);
		setU(PersistenceUtil.getDefaultInstance().get(context, Constant.USER_SUBJECT));

		// 设备实体类
		setD(device);

		// With LBS disabled, latitude and longitude stay "" and the stored coordinates are not
		// read.
		if (ServiceConfigHelper.currentServiceConfig().isLbsEnable(context)) {
			setA(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_LATITUDE));
			setO(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_LONGITUDE));
		}
	}
}
