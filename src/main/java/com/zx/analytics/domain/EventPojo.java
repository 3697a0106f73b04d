/*
 * A single analytics event whose short field names, such as a for action and st/et for start and
 * end time, form its serialized shape. Each setter ignores null or empty input, so every field
 * starts as "" and keeps the last non-empty value it was given. newInstance creates an event
 * preset with a scene address, and save writes the event as JSON into persistent storage.
 */
package com.zx.analytics.domain;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorvirex.common.util.PersistenceUtil;

import java.io.Serializable;

public class EventPojo implements Serializable{

	// field names are part of the serialized form
	String a = "", l = "", st = "", et = "", nw = "", ts = "", p = "", t = "", pp = "",
			ak = "",sn="",sa="";

	public String getA() {
		return a;
	}

	public void setA(String action) {
		if (!TextUtils.isEmpty(action)) {
			this.a = action;
		}
	}

	public String getL() {
		return l;
	}

	public void setL(String label) {
		if (!TextUtils.isEmpty(label)) {
			this.l = label;
		}
	}

	public String getSt() {
		return st;
	}

	public void setSt(String startTime) {
		if (!TextUtils.isEmpty(startTime)) {
			this.st = startTime;
		}
	}

	public String getEt() {
		return et;
	}

	public void setEt(String endTime) {
		if (!TextUtils.isEmpty(endTime)) {
			this.et = endTime;
		}
	}

	public String getNw() {
		return nw;
	}

	public void setNw(String network) {
		if (!TextUtils.isEmpty(network)) {
			this.nw = network;
		}
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String timestamp) {
		if (!TextUtils.isEmpty(timestamp)) {
			this.ts = timestamp;
		}
	}

	public String getAk() {
		return ak;
	}

	public void setAk(String appKey) {
		if (!TextUtils.isEmpty(appKey)) {
			this.ak = appKey;
		}
	}
	public String getP() {
		return p;
	}
	public void setP(String page) {
		if(!TextUtils.isEmpty(page)){
			this.p = page;
		}
	}
	public String getT() {
		return t;
	}
	public void setT(String title) {
		if(!TextUtils.isEmpty(title)){
			this.t = title;
		}
	}
	public String getPp() {
		return pp;
	}
	public void setPp(String previousPage) {
		if(!TextUtils.isEmpty(previousPage)){
			this.pp = previousPage;
		}
	}

    public String getSn() {
        return sn;
    }

    public void setSn(String sceneName) {
        if (!TextUtils.isEmpty(sceneName)) {
            this.sn = sceneName;
        }
    }

    public String getSa() {
        return sa;
    }

    public void setSa(String sceneAddress) {
        if (!TextUtils.isEmpty(sceneAddress)) {
            this.sa = sceneAddress;
        }
    }

    /**
     * Only the scene address is set; an empty address leaves sa as "".
     */
    public static EventPojo newInstance(String address){
        EventPojo e = new EventPojo();
        e.setSa(address);
        return e;
    }

	/**
	 * fastjson serializes through the getters, so the JSON keys match the short field names, such
	 * as "a" and "ak". The storage key is fixed, so each save replaces the previous saved event.
	 */
	public void save(Context context){
		PersistenceUtil.getDefaultInstance().put(context, "key", JSON.toJSONString(this));
	}
}
