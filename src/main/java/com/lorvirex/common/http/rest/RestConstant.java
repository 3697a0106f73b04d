/*
 * The fields are not final, so a change applies to RestClient requests created after it.
 */
package com.lorvirex.common.http.rest;

public class RestConstant {
	/** 连接超时(毫秒) */
	public static int DEFAULT_CONNECTION_TIMEOUT = 15 * 1000;
	/** 读取超时(毫秒) */
	public static int DEFAULT_READ_TIMEOUT = 15 * 1000;
	/** 重试次数 */
	public static int DEFAULT_RETRY_NUM = 3;
}
