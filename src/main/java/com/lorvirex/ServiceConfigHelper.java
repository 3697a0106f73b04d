/*
 * Fetches the SDK's remote switches and style settings, stores them, and answers whether the SDK
 * and location reporting are on. initServiceConfig runs GetServiceConfigTask, which builds a query
 * from the app key, app version, SDK version and package name and GETs it. The response's success
 * callback fills the task's fields. onPostExecute then hands a successful response to
 * saveServiceConfig. saveServiceConfig writes the flags to PersistenceUtil, pushes the colours
 * into CustomStyle, and starts SDKService when the stored flag says active. isMWActive and
 * isLbsEnable read back only those stored strings, so they report the last saved config, or false
 * before any save.
 */
package com.lorvirex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvirex.analytics.domain.response.ServiceConfigResponse;
import com.lorvirex.analytics.service.SDKService;
import com.lorvirex.analytics.util.DeviceInfoHelper;
import com.lorvirex.common.base.BaseAsyncTask;
import com.lorvirex.common.http.rest.HttpResponseHandler;
import com.lorvirex.common.http.rest.RestClient;
import com.lorvirex.common.http.rest.RestUtil;
import com.lorvirex.common.http.rest.UrlBuilder;
import com.lorvirex.common.util.AsyncTaskExecutor;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.PersistenceUtil;
import com.lorvirex.common.util.Util;

import java.io.Serializable;

public class ServiceConfigHelper implements Serializable {


    private static final String TAG = "ServiceConfigHelper:";
    /**
     * Lazily created shared instance, handed out by currentServiceConfig and reused on every later
     * call.
     */
    private static ServiceConfigHelper currentServiceConfigHelper = null;
    /**
     * PersistenceUtil keys for the server flags. The values are stored as the raw strings the
     * server sent.
     */
    public static String SDK_ENABLE = "config_SDK_is_enable";
    public static String UPDATE_TIME = "config_update_time";
    public static String LBS_ENABLE = "config_LBS_is_enable";

    public String getSdkEnable(Context context) {
        return PersistenceUtil.getDefaultInstance().get(context, SDK_ENABLE);
    }

    public String getUpdateTime(Context context) {
        return PersistenceUtil.getDefaultInstance().get(context, UPDATE_TIME);
    }

    public String getLbsEnable(Context context) {
        return PersistenceUtil.getDefaultInstance().get(context, LBS_ENABLE);
    }


    private ServiceConfigHelper() {
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static ServiceConfigHelper currentServiceConfig() {
        if (null == currentServiceConfigHelper) {
            currentServiceConfigHelper = new ServiceConfigHelper();
        }
        return currentServiceConfigHelper;
    }

    /**
     * 是否打开服务
     */

    public boolean isMWActive(Context context) {
        // With no context there is no stored config to read, so the SDK counts as inactive.
        if (null == context) {
            return false;
        }

        String enable = getSdkEnable(context);
        // Only "1" or "true" in any case enables the SDK. For example "TRUE" gives true, while
        // "0", "yes", null or "" give false.
        if (!TextUtils.isEmpty(enable) && ("1".equals(enable) || "true".equalsIgnoreCase(enable))) {
            return true;
        }

        return false;
    }

    public boolean isLbsEnable(Context context) {
        // Both conditions must hold: the app holds fine or coarse location permission, and the
        // stored LBS flag is "1" or "true" in any case. With the flag "1" but neither permission
        // granted, the result is false.
        return (Util.checkPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION) || Util.checkPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) && ("1".equals(PersistenceUtil.getDefaultInstance().get(context, LBS_ENABLE)) || "true".equalsIgnoreCase(PersistenceUtil.getDefaultInstance().get(context, LBS_ENABLE)));
    }


    /**
     * 异步拉取服务端配置
     */
    public void initServiceConfig(Context context) {
        DebugLog.e(TAG + "MagicWindow initServiceConfig");
        GetServiceConfigTask t = new GetServiceConfigTask(context);
        // The task takes no arguments; it reads the context passed to its constructor.
        AsyncTaskExecutor.executeAsyncTask(t, new String[]{});
    }


    /**
     * 获取控制参数
     */

    public class GetServiceConfigTask extends BaseAsyncTask<String, Integer, String> {

        /**
         * Both fields are filled by the success callback in onExecute and read later in
         * onPostExecute.
         */
        private ServiceConfigResponse serviceConfigResponse;
        private String mContent;

        public GetServiceConfigTask(Context context) {
            super(context);
        }

        @Override
        protected String onExecute(String... strings) {

            // The query carries ak from the MW_APPID application metadata, the app version, a
            // fixed SDK version string, and the package name.
            UrlBuilder ub = new UrlBuilder("https://stats.sdk-config.example/config/v2");
            ub.parameter("ak", Util.getMetaDataFromApplication(context, "MW_APPID"));
            String appVersion = DeviceInfoHelper.getAppVersion(context);
            ub.parameter("av", appVersion);
            ub.parameter("sv", "1.0.15020900");
            String currentPackageName = DeviceInfoHelper.getPackageName(context);
            ub.parameter("pn", currentPackageName);
            String url = ub.buildUrl();
            // Nothing is done on failure, so the parsed response stays null and onPostExecute
            // saves nothing.
            RestClient.get(url, new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    System.out.print("MagicWindowServiceConfigHelper:https://stats.sdk-config.example/config/v2\\n");
                    try {
                        // Parsing is tried only when the body starts with '{'. A body such as
                        // "<html>" is not parsed, but it is still kept in mContent.
                        if (!TextUtils.isEmpty(content) && "{".equalsIgnoreCase(String.valueOf(content.charAt(0)))) {
                            serviceConfigResponse = RestUtil.parseAs(ServiceConfigResponse.class, content);
                        }
                        mContent = content;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Exception e) {
                }
            });
            // The return value is not used by onPostExecute, which works from the fields instead.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The config is saved only when the callback has already stored a parsed response
            // whose status is exactly "0" and whose data is present. Any other status leaves the
            // previously stored values untouched.
            if (serviceConfigResponse != null && serviceConfigResponse.status != null && serviceConfigResponse.status.equals("0") && serviceConfigResponse.getData() != null) {
                DebugLog.i(serviceConfigResponse.getData().getSs());
                DebugLog.i("dev last = " + serviceConfigResponse.getData().getSs());
                saveServiceConfig(context, serviceConfigResponse);
                // The raw response body is logged only in debug mode.
                if (Util.getDebugMode()) {
                    DebugLog.e(TAG + "MagicWindow update ServiceConfig = " + mContent);
                    System.out.print("MagicWindow update ServiceConfig = " + mContent + "\\n");
                }
            }
        }
    }

    /**
     * Precondition: getData() is non-null, which the caller checks. A response with data but no
     * style block reads as an empty Style (getSy()), so the colours are stored as "".
     */
    private void saveServiceConfig(Context context, ServiceConfigResponse serviceConfigResponse) {
        // The three flags are written before the active check below, so isMWActive sees the values
        // from this response.
        PersistenceUtil.getDefaultInstance().put(context, SDK_ENABLE, serviceConfigResponse.getData().getE());
        PersistenceUtil.getDefaultInstance().put(context, UPDATE_TIME, serviceConfigResponse.getData().getSs());
        PersistenceUtil.getDefaultInstance().put(context, LBS_ENABLE, serviceConfigResponse.getData().getLbs());
        /**自定义样式配置*/
        CustomStyle.setInternalWebViewLeftMenuNormal(context, serviceConfigResponse.getData().getSy().getFc());
        CustomStyle.setInternalWebViewLeftMenuPressed(context, serviceConfigResponse.getData().getSy().getFcp());
        CustomStyle.setInternalWebViewRightMenuNormal(context, serviceConfigResponse.getData().getSy().getFc());
        CustomStyle.setInternalWebViewRightMenuPressed(context, serviceConfigResponse.getData().getSy().getFcp());
        CustomStyle.setInternalWebViewTopBar(context, serviceConfigResponse.getData().getSy().getNv());
        CustomStyle.setInternalSocialPopUp(context, serviceConfigResponse.getData().getSy().getBg());
        CustomStyle.setInternalSocialPopUpText(context, serviceConfigResponse.getData().getSy().getFc());
        CustomStyle.setInternalSocialShareKit(context, serviceConfigResponse.getData().getSy().getSh());
        // SDKService starts only when the newly saved enable flag is "1" or "true".
        if (isMWActive(context)) {
            Intent serviceIntent = new Intent(context, SDKService.class);
            context.startService(serviceIntent);
        }
    }
}
