/*
 * RestClient also sends a RestException thrown while making the request to onFail.
 */
package com.lorvirex.common.http.rest;

/**
 * 请求结果回调
 */
public interface HttpResponseHandler {

	void onSuccess(String content);

	void onFail(Exception e);
}
