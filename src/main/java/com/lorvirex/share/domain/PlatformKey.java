/*
 * Mutable static share app ids for three platforms, read as defaults.
 */
package com.lorvirex.share.domain;

/**
 * 分享平台的默认 app id(服务端未下发时使用)
 */
public class PlatformKey {
	public static String wechat_AppId = "";
	public static String qQ_AppId = "";
	public static String sinaWeibo_AppKey = "";
}
