/*
 * Configuration reply whose three string fields start as empty strings and whose Style getter
 * returns a new Style when none was set, so reads made before any setter yield no null.
 */
package com.lorvirex.analytics.domain.response;

public class ServiceConfig extends HttpResponse {

	private static final long serialVersionUID = -6007848608966208652L;
	String e = "";
	String ss = "";
	String lbs = "";

	Style sy;

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	public String getSs() {
		return ss;
	}

	public void setSs(String ss) {
		this.ss = ss;
	}

	public String getLbs() {
		return lbs;
	}

	public void setLbs(String lbs) {
		this.lbs = lbs;
	}

	public Style getSy() {
		return (sy == null ? new Style() : sy);
	}

	public void setSy(Style sy) {
		this.sy = sy;
	}
}
