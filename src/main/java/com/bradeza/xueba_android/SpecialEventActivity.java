/*
 * Shows a pull-to-refresh list of events for one id, passed as an extra, in one city. The city
 * comes first from the "gpsCity" preference, falling back to a fixed default, and on refresh from
 * the adapter when it holds a non-empty value. Each fetch runs the shared getCityEventList
 * runnable on a new Thread, which sends a GET request, parses the reply into list and reports back
 * through handler with code 1 for data, 0 for failure or 3 for errCode 1001. The handler runs on
 * the main thread: it closes any loading dialog, then shows the list or an empty prompt, shows a
 * toast, or calls startLogin.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bradeza.xueba_android.adapter.SpecialEventAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.json.EventListJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpecialEventActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Written by the worker thread when a fetch succeeds and read or cleared on the main thread by
	 * the handler and onRefresh.
	 */
	private List<EventPojo> list;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	private SpecialEventAdapter eventAdapter;
	@ViewInject(R.id.prompt)
	private LinearLayout prompt;
	private Dialog mydialog;
	/**
	 * One runnable instance reused for every fetch; each fetch wraps it in a new Thread.
	 */
	private getCityEventList getCityEventlist;
	private Intent intent = new Intent();
	private boolean mHasRequestedMore = true;
	private String id = "";
	private String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_result);
		ViewUtils.inject(this);
		intent = getIntent();
		id = intent.getStringExtra("id");
		// spf must already be set at this point, since initView only reassigns it afterwards.
		city = spf.getString("gpsCity", "上海");
		initView();
		// Must run before any fetch; a Thread built on a still-null runnable would do nothing.
		initThread();

		if (isConnect()) {
			getCityEventList();
		}

	}

	private void initThread() {
		getCityEventlist = new getCityEventList();
	}

	public void getCityEventList() {
		new Thread(getCityEventlist).start();
	}

	private void initView() {
		spf = getSharedPreferences("xueba", MODE_PRIVATE);
		list = new ArrayList<EventPojo>();
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		((TextView) include.findViewById(R.id.question_name)).setText("专题活动");
		include.findViewById(R.id.exit).setOnClickListener(this);
		// The adapter keeps the id, prompt and city; onRefresh later reads the city back through
		// getCitystr.
		eventAdapter = new SpecialEventAdapter(this, id, prompt, city);
		mSwipeLayout.setOnRefreshListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mydialog stays null until a code-2 message creates it, so the try swallows the
			// resulting exception on other messages.
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 1:
				// An empty result keeps the list data as it was and shows the prompt instead.
				if (list.size() > 0) {
					prompt.setVisibility(View.GONE);
					eventAdapter.setListAdapter(list);
					// The adapter is attached once; later results only replace its data.
					if (listview.getAdapter() == null) {
						listview.setAdapter(eventAdapter);
					}
				} else {
					prompt.setVisibility(View.VISIBLE);
				}
				if (mHasRequestedMore) {
					mHasRequestedMore = false;
				}
				mSwipeLayout.setRefreshing(false);
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						SpecialEventActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		if (isConnect()) {
			mHasRequestedMore = true;
			// This Handler is created on the UI thread, so after 1000 ms the fetch restarts from
			// the main thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Emptied first, so the parser starts each refresh from an empty list.
					list.clear();
					// An empty adapter city keeps the current one; a non-empty value replaces it
					// for this and later fetches.
					if (!eventAdapter.getCitystr().equals("")) {
						city = eventAdapter.getCitystr();
					}
					getCityEventList();
				}
			}, 1000);
		} else {
			// Offline, code 1 just stops the spinner and redraws the current list or the prompt.
			handler.sendEmptyMessage(1);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		}
	}

	class getCityEventList implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("city", city);
				// Blocking GET on the worker thread, with id and city as the query parameters.
				String json = YiQiWanTools.doGET(
						"http://www.campus-events.example/api/activity_special/activities_by_city",
						map, SpecialEventActivity.this);
				JSONObject job = new JSONObject(json);
				// Only a "result" of "1" counts as success; every other reply goes to the error
				// branches.
				if (job.getString("result").equals("1")) {
					EventListJson eventListJson = new EventListJson();
					list = eventListJson.setBannerJson(list, json);
					handler.sendEmptyMessage(1);
				} else {
					// The text check keeps getString from throwing when errCode is absent; if it
					// does throw, the catch sends code 0.
					if (job.toString().contains("errCode")
							&& job.getString("errCode").equals("1001")) {
						// Stores a fresh Thread for the same runnable in the inherited thread
						// field before the code-3 message is sent.
						thread = new Thread(getCityEventlist);
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}

	}

}
