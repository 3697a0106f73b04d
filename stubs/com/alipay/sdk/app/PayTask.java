// Stand-in for Alipay's payment client (payment can't be had here): answers unpaid; only a test's own call to payNext() makes the next payment answer paid, and then it notifies the merchant's server as the payment service does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** For tests only: the next payment goes through. */
	public static void payNext() {
		paid = true;
	}

	/**
	 * 支付 orderInfo (out_trade_no=..&total_fee=..&notify_url=..), 在工作线程上调用; 已付款时先通知
	 * notify_url (out_trade_no, trade_status=TRADE_SUCCESS), 返回是否已付款
	 */
	public boolean pay(String orderInfo) throws Exception {
		if (!paid) {
			return false;
		}
		paid = false;
		Map<String, String> info = new HashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			String[] kv = pair.split("=", 2);
			info.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(info.get("notify_url")).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(("out_trade_no=" + info.get("out_trade_no") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
		out.close();
		// Paid only if the merchant's server answers the notify with 200, and payNext's turn is
		// used up either way.
		return conn.getResponseCode() == 200;
	}
}
