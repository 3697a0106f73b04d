/*
 * Builds the query string in place. The first parameter adds '?' and later ones add '&', so a base
 * URL that already holds '?' gets '&'.
 */
package com.lorvirex.common.http.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Appends URL-encoded query parameters to a URL; a null value is sent empty.
 */
public class UrlBuilder {

	private final StringBuilder url;

	public UrlBuilder(String url) {
		this.url = new StringBuilder(url);
	}

	public UrlBuilder parameter(String name, String value) {
		// For example, new UrlBuilder("/p").parameter("ak", "a b") gives /p?ak=a+b.
		url.append(url.indexOf("?") < 0 ? '?' : '&');
		url.append(encode(name)).append('=').append(encode(value));
		return this;
	}

	public String buildUrl() {
		return url.toString();
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset, so this branch is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}
}
