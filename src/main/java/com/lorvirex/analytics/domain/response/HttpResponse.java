/*
 * Common fields for network replies: a message string and a status string that the response
 * classes inherit.
 */
package com.lorvirex.analytics.domain.response;

import java.io.Serializable;

/**
 * @Description: 网络请求返回的基类
 */
public class HttpResponse implements Serializable {
	private static final long serialVersionUID = -3702816065647184358L;

    public String msg;
    public String status;
}
