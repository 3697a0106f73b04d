/*
 * Collects the endpoint URLs, the cookie domain and the local page addresses used by the analytics
 * code.
 */
package com.lorvirex.analytics.config;

/**
 * 接口链接汇总
 */
public class APIConstant {

    /**
     * Base of the three service URLs and of the cookie domain, so changing it moves all of them
     * together.
     */
    public static final String URL_HOST = "https://tracker.example";

    /**
     * 服务器链接
     */
    // 统计类接口
    public static final String TRACKING_URL = URL_HOST + "/tracking/v2";
    // 营销类接口
    public static final String MARKETING_URL = URL_HOST + "/marketing/v2";
    // 配置类接口
    public static final String SERVICE_CONFIG_URL = URL_HOST + "/config/v2";

    /**
     * cookieManager的domain
     */
    public static final String COOKIE_DOMAIN = URL_HOST;

    //本地的指纹页面
    public static final String GET_FINGER_URL = "file:///android_asset/mw_fingerprint.html";

    public static final String WEB_VIEW_URL = "https://jinshuju.net/f/VtC5HR";
}
