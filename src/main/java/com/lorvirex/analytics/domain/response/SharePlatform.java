package com.lorvirex.analytics.domain.response;

/**
 * 分享平台 app id：w 微信，q QQ，s 新浪微博
 */
public class SharePlatform {
	/**
	 * With no defaults or setters, every getter returns null until the fields are filled.
	 */
	String w;
	String q;
	String s;

	public String getW() {
		return w;
	}

	public String getQ() {
		return q;
	}

	public String getS() {
		return s;
	}
}
