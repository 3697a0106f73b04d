/*
 * Lets the user pick a city from a list fetched from the server and saves the choice. Row 0 stands
 * for the stored "gpsCity" city and each later row for cityList at that position minus one. A
 * click stores the chosen city in app and in the preference, posts two events on eventBus and
 * closes the screen. The getCityList runnable runs on a new Thread, fills cityList from the
 * reply's "data" array and reports to handler with code 1 for data, 0 for failure or 3 for errCode
 * 1001; the handler, on the main thread, closes any loading dialog and then updates the list,
 * shows a toast or calls startLogin.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bradeza.xueba_android.adapter.GPSCityAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwitchCityActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.listView)
	private ListView listview;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	@ViewInject(R.id.prompt)
	private LinearLayout prompt;
	private Dialog mydialog;
	/**
	 * Read once in initView and shown as the first row; picking row 0 saves this value again.
	 */
	private String city;
	private getCityList citys;
	/**
	 * Filled by the worker thread and read on the main thread by the handler and by item clicks.
	 */
	private List<String> cityList;
	private GPSCityAdapter eventAdapter;
	private boolean mHasRequestedMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resource);
		ViewUtils.inject(this);
		// Creates the runnable before getCitys can start a thread with it.
		initThread();
		initView();
		if (isConnect()) {
			getCitys();
		}
	}

	public void getCitys() {
		new Thread(citys).start();
	}

	private void initThread() {
		citys = new getCityList();
	}

	private void initView() {
		cityList = new ArrayList<String>();
		city = spf.getString("gpsCity", "上海");
		LinearLayout include = (LinearLayout) findViewById(R.id.title);
		((TextView) include.findViewById(R.id.question_name)).setText("切换城市");
		include.findViewById(R.id.exit).setOnClickListener(this);
		// Hidden here, and no shown code makes it visible again.
		prompt.setVisibility(View.GONE);
		eventAdapter = new GPSCityAdapter(this, city);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The offset skips the current-city row, e.g. position 3 picks cityList.get(2).
				if (position == 0) {
					app.setCity(city);
				} else {
					app.setCity(cityList.get(position - 1));
				}
				// commit writes synchronously, so the saved city is on disk before the events go
				// out.
				spf.edit().putString("gpsCity", app.getCity()).commit();
				eventBus.post(new EventMainActivity());
				eventBus.post(new FoundActivity());
				finish();
			}
		});
		mSwipeLayout.setOnRefreshListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mydialog is null until a code-2 message creates it; the try swallows that case.
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 1:
				eventAdapter.setListAdapter(cityList);
				// The adapter is attached once; later results only replace its data.
				if (listview.getAdapter() == null) {
					listview.setAdapter(eventAdapter);
				}
				if (mHasRequestedMore) {
					mHasRequestedMore = false;
				}
				mSwipeLayout.setRefreshing(false);
				break;
			case 0:
				Toast.makeText(SwitchCityActivity.this, "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						SwitchCityActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;

		}
	}

	@Override
	public void onRefresh() {
		if (isConnect()) {
			mHasRequestedMore = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Cleared so the new fetch does not append to the previous cities.
					cityList.clear();
					getCitys();
					// Sent right after starting the fetch, so the list is redrawn empty and the
					// spinner stops at once; the worker sends another code 1 when the cities
					// arrive.
					handler.sendEmptyMessage(1);
				}
			}, 1000);
		} else {
			// Offline, code 1 only stops the spinner and redraws the current list.
			handler.sendEmptyMessage(1);
		}

	}

	class getCityList implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The request sends no parameters, so the empty map is passed.
				String json = YiQiWanTools.doGET("http://www.campus-events.example/api/activity/cities", map,
						SwitchCityActivity.this);
				JSONObject job = new JSONObject(json);
				if (job.getString("result").equals("1")) {
					JSONArray arr = job.getJSONArray("data");
					// An empty array leaves cityList empty and still sends code 1.
					if (arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							// Each array element is read as a string and appended in server order.
							cityList.add(arr.getString(i));
						}
					}
					handler.sendEmptyMessage(1);
				} else {
					// The text check keeps getString from throwing when errCode is absent; a throw
					// would still end in code 0.
					if (job.toString().contains("errCode")
							&& job.getString("errCode").equals("1001")) {
						// Stores a fresh Thread for the same runnable in the inherited thread
						// field before the code-3 message is sent.
						thread = new Thread(citys);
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
