/*
 * Shows the payment outcome from the boolean "result" extra and the order from the "orderPojo"
 * extra, then fetches the order's consumer code on a background thread. The worker stores the code
 * in a field and posts message 1, and the handler then writes it into the consumerCode view on the
 * main thread. Message 0 shows a busy toast and message 3 starts the login screen. The orderType
 * button acts only after a failed payment, when it reopens PayModeActivity with the same order.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.OrderPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
	private OrderPojo orderPojo;// 订单实体类
	private boolean result;// 支付结果
	private Intent intent;
	/**
	 * Written by the worker thread before it sends message 1 and read only by the handler.
	 */
	private String code = " ";
	private TextView orderCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		ViewUtils.inject(this);
		intent = getIntent();
		app.addActivity(this);
		orderPojo = (OrderPojo) intent.getSerializableExtra("orderPojo");
		// initView runs before the thread starts, so orderCode is assigned before the handler can
		// use it.
		initView();
		new Thread(new getCode()).start();
	}

	private void initView() {
		// If the extra is missing it defaults to false, which shows the failure view.
		result = intent.getBooleanExtra("result", false);
		TextView text_result = (TextView) findViewById(R.id.text_result);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		Button orderType = (Button) findViewById(R.id.orderType);
		orderType.setOnClickListener(this);
		TextView orderID = (TextView) findViewById(R.id.orderID);
		orderID.setText(orderPojo.getTradeNo());
		ImageView logo = (ImageView) findViewById(R.id.logo);
		TextView activityName = (TextView) findViewById(R.id.activityName);
		activityName.setText(orderPojo.getActivityName());
		setPicassoImg(orderPojo.getActivityLogo(), logo, R.drawable.imgmr,false);
		TextView orderName = (TextView) findViewById(R.id.orderName);
		orderName.setText(orderPojo.getTicketName());
		TextView orderNumber = (TextView) findViewById(R.id.orderNumber);
		orderNumber.setText(orderPojo.getTicketCount());
		TextView orderMoney = (TextView) findViewById(R.id.orderMoney);
		orderMoney.setText(orderPojo.getSum());
		TextView orderDath = (TextView) findViewById(R.id.orderDath);
		orderDath.setText(orderPojo.getDath());
		orderCode=(TextView) findViewById(R.id.consumerCode);
		if (result) {
			text_result.setText("恭喜,支付完成,请按时参加活动。");
			icon.setImageResource(R.drawable.smile_icon);
			orderType.setBackgroundResource(R.drawable.pay_result_yes);
			orderType.setTextColor(getResources().getColor(R.color.blue));
			orderType.setText("申请退款");
		} else {
			text_result.setText("抱歉,支付失败,请重新再试。");
			icon.setImageResource(R.drawable.sad_icon);
			orderType.setBackgroundResource(R.drawable.pay_result_no);
			orderType.setTextColor(getResources().getColor(R.color.rad));
			orderType.setText("未付款");
		}
		orderType.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The codes are 0 for a failure or server error, 1 when the consumer code is ready,
			// and 3 when login is required.
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				orderCode.setText(code);
				break;
			case 3:
				startLogin();
				break;

			}
		}
	};

	@OnClick({ R.id.exit, R.id.orderType, R.id.black })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.orderType:
			// 未付款情况
			if (!result) {
				mBundle.putSerializable("orderPojo", orderPojo);
				// The received intent is reused as the launch intent with the order added.
				// finish() then removes this screen from the back stack.
				intent.putExtras(mBundle);
				intent.setClass(this, PayModeActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.black:
			app.exit();
			break;
		}
	}

	// 查询订单详情,获取消费码
	class getCode implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("orderId", orderPojo.getTradeNo());
				String json = YiQiWanTools.doGET("https://www.studyapp.example/api/user/order", params, PayResultActivity.this);
				JSONObject jsonObject = new JSONObject(json);
				// A "result" of "1" means success. Otherwise an errCode of "1001" sends the user
				// to login, as in PayTicketActivity.
				if (jsonObject.getString("result").equals("1")) {
					JSONObject data = jsonObject.getJSONObject("data");
					
					code = data.getString("consumerCode");
					handler.sendEmptyMessage(1);
				} else {
					// Checking the JSON text for "errCode" first keeps getString from throwing
					// when the key is absent.
					if (jsonObject.toString().contains("errCode") && jsonObject.getString("errCode").equals("1001")) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(0);
					}

				}
			} catch (Exception e) {
				// Every failure, whether network, parsing or a missing key, ends in the same busy
				// toast.
				handler.sendEmptyMessage(0);
			}
		}

	}
}
