/*
 * Lets callers choose how an HttpURLConnection is made for a URL, with or without a given Proxy.
 */
package com.lorvirex.common.http.rest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Opens the connections of RestHttpClient.
 */
public interface ConnectionFactory {

	HttpURLConnection create(URL url) throws IOException;

	HttpURLConnection create(URL url, Proxy proxy) throws IOException;
}
