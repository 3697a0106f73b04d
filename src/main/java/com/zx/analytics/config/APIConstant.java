package com.zx.analytics.config;

/**
 * Description: 后台服务URL
 */
public class APIConstant {

    /**
     * 基础URL
     */
    public static final String URL_HOST = "http://stats.analytics-sdk.example";

    /**
     * 服务器配置URL
     */
    public static final String SERVICE_CONFIG_URL = URL_HOST + "/config/v2";

    /**
     * 设备数据提交URL
     */
    public static final String TRACKING_URL = URL_HOST + "/tracking/v2";

    /**
     * 活动数据提交URL
     */
    public static final String MARKETING_URL = URL_HOST + "/marketing/v2";

    /**
     * web_view_fragment 链接
     */
    public static final String WEB_VIEW_URL = "https://jinshuju.net/f/VtC5HR";

    /**
     * 设置cookie的domain
     */
    public static final String COOKIE_DOMAIN = "http://stats.analytics-sdk.example";

    /**
     * 获取设备信息URL
     */
    public static final String GET_FINGER_URL = "file:///android_asset/mw_fingerprint.html";

}
