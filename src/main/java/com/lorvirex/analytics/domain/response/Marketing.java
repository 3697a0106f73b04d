/*
 * One campaign entry of the marketing response, filled from JSON. Each field starts as an empty
 * string. MarketingHelper keys entries by k and reads e, iu, wu and ak through the getters.
 */
package com.lorvirex.analytics.domain.response;

import java.io.Serializable;

/**
 * 一个广告位的活动：k 广告位 key，ak 活动 key，iu 图片地址，wu 网页地址，e 是否有效("1"/"true")
 */
public class Marketing implements Serializable {

	private static final long serialVersionUID = 6215330473561726410L;
	String k = "";
	String ak = "";
	String iu = "";
	String wu = "";
	String e = "";

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getAk() {
		return ak;
	}

	public void setAk(String ak) {
		this.ak = ak;
	}

	public String getIu() {
		return iu;
	}

	public void setIu(String iu) {
		this.iu = iu;
	}

	public String getWu() {
		return wu;
	}

	public void setWu(String wu) {
		this.wu = wu;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}
}
