package com.bradeza.xueba_android.http;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp 请求; 带上登录时保存在 spf "xueba" 的 cookie
 */
public class OkHttpClientFactory {

	private static OkHttpClientFactory instance;
	private static Context appContext;
	private OkHttpClient client;

	private OkHttpClientFactory() {
		client = new OkHttpClient();
		client.setConnectTimeout(15, TimeUnit.SECONDS);
		client.setReadTimeout(15, TimeUnit.SECONDS);
	}

	/**
	 * 由 Application 调用, 用来读取 cookie
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static synchronized OkHttpClientFactory getDefault() {
		if (instance == null) {
			instance = new OkHttpClientFactory();
		}
		return instance;
	}

	public String get(UrlBuilder urlBuilder) throws IOException {
		Request.Builder builder = new Request.Builder().url(urlBuilder.build());
		if (appContext != null) {
			String cookie = appContext.getSharedPreferences("xueba",
					Context.MODE_PRIVATE).getString("cookie", "");
			if (!cookie.equals("")) {
				builder.header("Cookie", cookie);
			}
		}
		Response response = client.newCall(builder.build()).execute();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		return response.body().string();
	}
}
