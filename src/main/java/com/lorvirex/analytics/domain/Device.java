/*
 * A serializable record of device attributes whose one- or two-letter field names form part of its
 * serialized shape. init fills most fields by reading PersistenceUtil's default instance under the
 * TRACKING_ keys from Constant. Every setter except setD turns null or empty input into "", so
 * those fields are never null. ts is left for callers to set, because init does not touch it.
 */
package com.lorvirex.analytics.domain;

import android.content.Context;
import android.text.TextUtils;

import com.lorvirex.analytics.config.Constant;
import com.lorvirex.common.util.PersistenceUtil;

import java.io.Serializable;

/**
 * Description: 终端类
 */
public class Device implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -3144518630661352918L;
	// field names are part of the serialized form
	String d = "", fp = "", os = "", osv = "",
			b = "", m = "", mf = "", c = "", mac = "",sr = "",ts="";

	/**
	 * Every field keeps its "" initializer; nothing is read from storage.
	 */
	public Device() {}

	public Device(Context context){
		init(context);
	}

	public String getD() {
		return d;
	}

	/**
	 * Unlike the other setters, this stores the value as given, so a missing stored id can leave d
	 * null.
	 */
	public void setD(String androidId) {
		this.d = androidId;
	}

	public String getFp() {
		return fp;
	}

	/**
	 * Normalizes null or empty to "", so getFp never returns null.
	 */
	public void setFp(String fingerprint) {
		this.fp = TextUtils.isEmpty(fingerprint)?"":fingerprint;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = TextUtils.isEmpty(os)?"":os;
	}

	public String getOsv() {
		return osv;
	}

	public void setOsv(String osVersion) {
		this.osv = TextUtils.isEmpty(osVersion)?"":osVersion;
	}

	public String getB() {
		return b;
	}

	public void setB(String branding) {
		this.b = TextUtils.isEmpty(branding)?"":branding;
	}

	public String getM() {
		return m;
	}

	public void setM(String model) {
		this.m = TextUtils.isEmpty(model)?"":model;
	}

	public String getMf() {
		return mf;
	}

	public void setMf(String manufacturer) {
		this.mf = TextUtils.isEmpty(manufacturer)?"":manufacturer;
	}

	public String getC() {
		return c;
	}

	public void setC(String carrier) {
		this.c = TextUtils.isEmpty(carrier)?"":carrier;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = TextUtils.isEmpty(mac)?"":mac;
	}

	public String getSr() {
		return sr;
	}

	public void setSr(String screenResolution) {
		this.sr = TextUtils.isEmpty(screenResolution)?"":screenResolution;
	}

	public String getTs() {
		return ts;
	}

	/**
	 * Not called from init, so ts stays "" unless a caller sets it.
	 */
	public void setTs(String timestamp) {
		this.ts = TextUtils.isEmpty(timestamp)?"":timestamp;
	}

	/**
	 * Each field is filled from the value previously stored under its matching key; any key that
	 * was never stored yields "" through the setters, except d.
	 */
	public void init(Context context){
		setD(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_ANDROID_ID));
		if(TextUtils.isEmpty(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_FINGER_PRINTER))){
			PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_FINGER_PRINTER);
		}
		setFp(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_FINGER_PRINTER));
		setOs(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_OS));
		setOsv(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_OS_VERSION));
		setB(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_BRANDING));
		setM(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_MODEL));
		setMf(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_MANUFACTURER));
		setC(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_CARRIER));
		setMac(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_MAC));
		setSr(PersistenceUtil.getDefaultInstance().get(context, Constant.TRACKING_SCWH));
	}
}
