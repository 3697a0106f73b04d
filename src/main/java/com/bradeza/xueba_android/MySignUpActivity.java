/*
 * Lists the user's orders and sign-ups. onCreate builds the adapter and one getOrders runnable,
 * and the method of the same name starts that runnable on a background thread when isConnect()
 * allows. The runnable stores the parsed result in the shared list field and posts a code to the
 * main-thread handler, which shows a toast, binds the list or calls startLogin. onEventMainThread
 * re-runs the fetch whenever an event of this activity's type is delivered.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bradeza.xueba_android.adapter.OrderAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.OrderPojo;
import com.bradeza.xueba_android.json.OrderJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的报名: 我的订单和报名; 申请退款后 OrderAdapter 发出本事件, 重新加载
 */
public class MySignUpActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.listView)
	private ListView listview;
	@ViewInject(R.id.prompt)
	private LinearLayout prompt;
	private OrderAdapter orderAdapter;
	private List<OrderPojo> list;
	private getOrders orders;

	/**
	 * Code 0 shows a busy toast, code 1 binds the list fetched by the runnable and code 3 defers
	 * to startLogin; other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				orderAdapter.setListAdapter(list);
				// The adapter is attached only on the first successful load; later loads just
				// replace its data.
				if (listview.getAdapter() == null) {
					listview.setAdapter(orderAdapter);
				}
				// With zero orders the prompt becomes VISIBLE; with one or more it is GONE.
				prompt.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
				break;
			case 3:
				startLogin();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resource);
		ViewUtils.inject(this);
		LinearLayout title = (LinearLayout) findViewById(R.id.title);
		((TextView) title.findViewById(R.id.question_name)).setText("我的报名");
		title.findViewById(R.id.exit).setOnClickListener(this);
		((TextView) prompt.findViewById(R.id.show)).setText("您还没有报名过任何活动哦~");
		orderAdapter = new OrderAdapter(this);
		orders = new getOrders();
		getOrders();
	}

	public void getOrders() {
		if (isConnect()) {
			new Thread(orders).start();
		}
	}

	public void onEventMainThread(MySignUpActivity event) {
		getOrders();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		}
	}

	class getOrders implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				String json = YiQiWanTools.doGET("https://www.studyapp.example/api/user/orders", map, MySignUpActivity.this);
				JSONObject object = new JSONObject(json);
				// Only a result of "1" counts as success; a null parse result is handled like a
				// server error (code 0).
				if (object.getString("result").equals("1")) {
					List<OrderPojo> orderList = new OrderJson().setJson(new ArrayList<OrderPojo>(), json);
					if (orderList == null) {
						handler.sendEmptyMessage(0);
					} else {
						list = orderList;
						handler.sendEmptyMessage(1);
					}
				} else if (object.toString().contains("errCode") && object.getString("errCode").equals("1001")) {
					thread = new Thread(orders);
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
}
