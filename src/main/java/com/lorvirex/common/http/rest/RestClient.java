package com.lorvirex.common.http.rest;

/**
 * Synchronous calls over RestHttpClient, one client per request: the handler has been called
 * when the method returns. HttpURLConnection follows the JVM proxy settings.
 */
public class RestClient {

	public static void get(String url, HttpResponseHandler handler) {
		try {
			// A new client per call, so timeouts and state never carry over between requests.
			create(url, "GET").get(url, handler);
		} catch (RestException e) {
			handler.onFail(e);
		}
	}

	public static void post(String url, String body, HttpResponseHandler handler) {
		try {
			create(url, "POST").post(url, body, handler);
		} catch (RestException e) {
			handler.onFail(e);
		}
	}

	private static RestHttpClient create(String url, String method) {
		RestHttpClient client = new RestHttpClient(url, method);
		client.setConnectTimeout(RestConstant.DEFAULT_CONNECTION_TIMEOUT);
		client.setReadTimeout(RestConstant.DEFAULT_READ_TIMEOUT);
		return client;
	}
}
