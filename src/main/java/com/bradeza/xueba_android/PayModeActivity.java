/*
 * Pays for the OrderPojo passed under "orderPojo" with the Alipay PayTask on a background thread.
 * Tapping pay posts code 2 to show a loading dialog, then runs Pay. Pay places the order first if
 * the trade number is empty, builds the order string and calls pay. The fields orderPojo, result
 * and errMsg carry data from the worker thread to the handler, which reacts by message code.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.OrderPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择支付方式并支付; 订单还没有 tradeNo 时(来自填写订单)先下单, 然后进入支付结果
 */
public class PayModeActivity extends BaseActivity implements View.OnClickListener {
	private OrderPojo orderPojo;// 订单实体类
	private boolean result;// 支付结果
	private Pay pay;
	private Dialog mydialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_mode);
		ViewUtils.inject(this);
		app.addActivity(this);
		orderPojo = (OrderPojo) getIntent().getSerializableExtra("orderPojo");
		pay = new Pay();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first dismisses the loading dialog. The catch absorbs the failure when
			// no dialog exists yet, e.g. the very first code 2 or a code 0 that arrives before any
			// dialog was shown.
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Code 1 forwards the order, now holding its trade number, together with the
				// boolean pay result to PayResultActivity, then closes this screen.
				mBundle.putSerializable("orderPojo", orderPojo);
				intent.putExtras(mBundle);
				intent.putExtra("result", result);
				intent.setClass(PayModeActivity.this, PayResultActivity.class);
				startActivity(intent);
				finish();
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(PayModeActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			}
		}
	};

	@OnClick({ R.id.exit, R.id.payBuy })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.payBuy:
			// 支付宝支付
			if (isConnect()) {
				handler.sendEmptyMessage(2);
				new Thread(pay).start();
			}
			break;
		}
	}

	class Pay implements Runnable {
		@Override
		public void run() {
			try {
				// An empty trade number means no order exists yet, so one is created first. The
				// babyIds list is joined with commas, e.g. ids 3 and 7 become "3,7".
				if (orderPojo.getTradeNo().equals("")) {
					// 下单
					Map<String, String> params = new HashMap<String, String>();
					params.put("activityId", orderPojo.getActivityId());
					params.put("ticketTypeId", orderPojo.getTicketTypeId());
					params.put("ticketCount", orderPojo.getTicketCount());
					params.put("babyIds", TextUtils.join(",", orderPojo.getBabyIds()));
					params.put("mobile", orderPojo.getPhone());
					params.put("reservationTime", orderPojo.getReservationTime());
					String json = YiQiWanTools.doPost("https://www.studyapp.example/api/activity/order", params, PayModeActivity.this);
					JSONObject jsonObject = new JSONObject(json);
					// On failure, code 1001 stores a new thread over this runnable in the
					// inherited thread field and requests login. Any other error shows the
					// server's errMsg. In both cases payment is not attempted.
					if (!jsonObject.getString("result").equals("1")) {
						if (jsonObject.toString().contains("errCode") && jsonObject.getString("errCode").equals("1001")) {
							thread = new Thread(pay);
							handler.sendEmptyMessage(3);
						} else {
							errMsg = jsonObject.getString("errMsg");
							handler.sendEmptyMessage(0);
						}
						return;
					}
					orderPojo.setTradeNo(jsonObject.getString("data"));
				}
				// The activity name is URL-encoded as UTF-8 so it can sit inside the
				// ampersand-separated key=value string.
				String orderInfo = "out_trade_no=" + orderPojo.getTradeNo() + "&subject=" + URLEncoder.encode(orderPojo.getActivityName(), "UTF-8")
						+ "&total_fee=" + orderPojo.getSum() + "&notify_url=https://www.studyapp.example/api/pay/notify";
				result = new PayTask(PayModeActivity.this).pay(orderInfo);
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
}
