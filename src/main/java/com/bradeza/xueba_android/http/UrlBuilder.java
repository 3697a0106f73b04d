package com.bradeza.xueba_android.http;

/**
 * 请求地址
 */
public class UrlBuilder {

	private String url;

	public UrlBuilder(String url) {
		this.url = url;
	}

	public String build() {
		return url;
	}
}
