/*
 * Lists the ticket types of the event passed as "eventPojo". When a connection is available, a
 * worker thread waits one second, fetches ticket_types, fills ticketPojos and posts message 1. The
 * main-thread handler then gives the list to TicketAdapter and attaches the adapter once. The
 * handler tries to dismiss mydialog before handling any message. Message 2 creates and shows a
 * loading dialog, 3 starts login and 0 shows a busy toast.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.TicketAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.domain.TicketPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayTicketActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.listview)
	private ListView listview;
	private List<TicketPojo> ticketPojos;
	private EventPojo eventPojo;
	private TicketAdapter ticketAdapter;
	/**
	 * Null until message 2 creates it, which is why the dismiss call in the handler is wrapped in
	 * try/catch.
	 */
	private Dialog mydialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_ticket);
		ViewUtils.inject(this);
		eventPojo = (EventPojo) getIntent().getSerializableExtra("eventPojo");
		app.addActivity(this);
		initView();
		// Nothing is fetched when offline, so the list stays empty and no adapter is set.
		if (isConnect()) {
			new Thread(new getTicket()).start();
		}
	}

	private void initView() {
		ticketPojos = new ArrayList<TicketPojo>();
		ticketAdapter = new TicketAdapter(this, eventPojo);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				ticketAdapter.setListAdapter(ticketPojos);
				// The adapter is attached only the first time; later successes only refresh its
				// data through setListAdapter.
				if (listview.getAdapter() == null) {
					listview.setAdapter(ticketAdapter);
				}
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(PayTicketActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			}
		}
	};

	@OnClick(R.id.exit)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		}
	}

	class getTicket implements Runnable {
		@Override
		public void run() {
			Map<String, String> params = new HashMap<String, String>();
			params.put("activityId", eventPojo.getId());
			try {
				Thread.sleep(1000);
				String json = YiQiWanTools.doGET("https://www.studyapp.example/api/activity/ticket_types", params, PayTicketActivity.this);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("result").equals("1")) {
					JSONArray data = jsonObject.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject pojo = data.getJSONObject(i);
						// getString and getInt throw on missing or non-numeric fields. The catch
						// block below turns that into message 0.
						TicketPojo ticketPojo = new TicketPojo(pojo.getString("id"), pojo.getString("name"), pojo.getInt("price"), pojo.getInt("quota"));
						// The list is filled on the worker thread and read by the handler only
						// after message 1.
						ticketPojos.add(ticketPojo);
					}
					handler.sendEmptyMessage(1);
				} else {
					// 1001 时需重新登录
					if (jsonObject.toString().contains("errCode") && jsonObject.getString("errCode").equals("1001")) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(0);
					}

				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
}
