/*
 * Keeps the marketing campaign of each ad slot in one shared instance, in a map keyed by slot key.
 * On the first lookup the map is loaded lazily from the JSON saved in PersistenceUtil. A
 * background GetMarketingTask replaces the map when it fetches a response whose status is "0"; it
 * then saves that response's raw text for the next start and notifies observers. Lookups and
 * saving are synchronized on the instance, and toMap builds the new map before it is assigned, so
 * a lookup never sees a half-built map.
 */
package com.lorvirex;

import android.content.Context;
import android.text.TextUtils;

import com.lorvirex.analytics.config.APIConstant;
import com.lorvirex.analytics.domain.response.Marketing;
import com.lorvirex.analytics.domain.response.MarketingResponse;
import com.lorvirex.common.base.BaseAsyncTask;
import com.lorvirex.common.http.rest.HttpResponseHandler;
import com.lorvirex.common.http.rest.RestClient;
import com.lorvirex.common.http.rest.RestUtil;
import com.lorvirex.common.http.rest.UrlBuilder;
import com.lorvirex.common.util.AsyncTaskExecutor;
import com.lorvirex.common.util.DebugLog;
import com.lorvirex.common.util.PersistenceUtil;
import com.lorvirex.common.util.Util;

import java.util.HashMap;
import java.util.Observable;

/**
 * 营销活动：拉取服务端的活动，按广告位 key 缓存(也存入 PersistenceUtil，下次启动先用)，
 * 更新后通知观察者(MWImageView)
 */
public class MarketingHelper extends Observable {

	private static final String TAG = "MarketingHelper:";
	private static final String MARKETING_DATA = "marketing_data";
	/**
	 * Created on the first call to currentMarketing(), and the same instance is returned on every
	 * later call.
	 */
	private static MarketingHelper currentMarketingHelper = null;
	/**
	 * Set only by currentMarketing(Context). It stays null if only the no-argument factory was
	 * used, and isActive(String) passes it through as it is.
	 */
	private Context mContext;
	/**
	 * Null until the first lookup or the first usable fetch. After that it is never null, because
	 * toMap always returns a map, possibly empty.
	 */
	private HashMap<String, Marketing> marketingMap = null;

	private MarketingHelper() {
	}

	public static MarketingHelper currentMarketing() {
		if (null == currentMarketingHelper) {
			currentMarketingHelper = new MarketingHelper();
		}
		return currentMarketingHelper;
	}

	public static MarketingHelper currentMarketing(Context context) {
		MarketingHelper helper = currentMarketing();
		// The application context is stored so that the long-lived singleton does not keep an
		// activity alive.
		helper.mContext = context.getApplicationContext();
		return helper;
	}

	/**
	 * 异步拉取活动
	 */
	public void updateMarketing(Context context) {
		// The fetch runs on the thread pool; the map and the observers are only touched later, in
		// onPostExecute.
		AsyncTaskExecutor.executeAsyncTask(new GetMarketingTask(context), new String[]{});
	}

	public boolean isActive(String key) {
		return isActive(mContext, key);
	}

	/**
	 * A campaign is active when its flag e is "1", or "true" in any case (for example "TRUE"). A
	 * flag of "0", an empty flag or an unknown key all give false.
	 */
	public boolean isActive(Context context, String key) {
		Marketing marketing = getMarketing(context, key);
		return marketing != null && ("1".equals(marketing.getE()) || "true".equalsIgnoreCase(marketing.getE()));
	}

	public String getImageURL(Context context, String key) {
		Marketing marketing = getMarketing(context, key);
		return marketing == null ? null : marketing.getIu();
	}

	public String getActivityKey(Context context, String key) {
		Marketing marketing = getMarketing(context, key);
		return marketing == null ? null : marketing.getAk();
	}

	public String getWebviewURL(Context context, String key) {
		Marketing marketing = getMarketing(context, key);
		return marketing == null ? null : marketing.getWu();
	}

	/**
	 * The first call parses the saved content; empty or non-JSON content gives an empty map.
	 * Because the map is then non-null, it is not read from storage again.
	 */
	private synchronized Marketing getMarketing(Context context, String key) {
		if (marketingMap == null) {
			// 还没有拉取过：用上次保存的活动
			marketingMap = toMap(parse(PersistenceUtil.getDefaultInstance().get(context, MARKETING_DATA)));
		}
		return marketingMap.get(key);
	}

	/**
	 * The raw response text is persisted rather than the map, so the next start rebuilds the map
	 * through parse.
	 */
	private synchronized void saveMarketing(Context context, String content, MarketingResponse response) {
		PersistenceUtil.getDefaultInstance().put(context, MARKETING_DATA, content);
		marketingMap = toMap(response);
	}

	private static MarketingResponse parse(String content) {
		// A quick check before parsing: null, empty, or content whose first character is not '{'
		// gives null.
		if (TextUtils.isEmpty(content) || content.charAt(0) != '{') {
			return null;
		}
		return RestUtil.parseAs(MarketingResponse.class, content);
	}

	private static HashMap<String, Marketing> toMap(MarketingResponse response) {
		HashMap<String, Marketing> map = new HashMap<String, Marketing>();
		if (response != null) {
			// A later entry with the same k replaces the earlier one, so the last entry wins.
			for (Marketing marketing : response.getData()) {
				map.put(marketing.getK(), marketing);
			}
		}
		return map;
	}

	public class GetMarketingTask extends BaseAsyncTask<String, Integer, String> {

		private MarketingResponse marketingResponse;
		private String mContent;

		public GetMarketingTask(Context context) {
			super(context);
		}

		@Override
		protected String onExecute(String... strings) {
			UrlBuilder ub = new UrlBuilder(APIConstant.MARKETING_URL);
			ub.parameter("ak", Util.getMetaDataFromApplication(context, "MW_APPID"));
			// The handler fills the task's fields, and onPostExecute reads them after onExecute
			// returns. The fields therefore only count if the handler has run by then.
			RestClient.get(ub.buildUrl(), new HttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					try {
						// parse may return null. mContent is still kept, but it is saved only when
						// the response passes the status check.
						marketingResponse = parse(content);
						mContent = content;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(Exception e) {
					DebugLog.e(TAG + "updateMarketing failed " + e);
				}
			});
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// 只保存 status 为 "0" 的结果；失败时保留之前的活动
			if (marketingResponse != null && "0".equals(marketingResponse.status)) {
				saveMarketing(context, mContent, marketingResponse);
				// Without setChanged, notifyObservers would send nothing.
				setChanged();
				notifyObservers();
			}
		}
	}
}
