/*
 * Shows special-topic entries in a grid with pull-to-refresh. A background Runnable fetches them
 * for the city stored under gpsCity and reports back to the main thread through handler: message 1
 * binds list to the adapter and stops the spinner, 0 shows a busy toast, and 3 starts login.
 * onCreate starts no fetch; loads come only from onRefresh or from an EventBus event carrying this
 * activity type, and each clears list first. Tapping a cell opens FoundEventActivity with that
 * entry's id.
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
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bradeza.xueba_android.adapter.FoundAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.SpecialPojo;
import com.bradeza.xueba_android.json.SpecialJson;
import com.bradeza.xueba_android.utils.MyGridView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FoundActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	@ViewInject(R.id.myGrid)
	private MyGridView gridView;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * One Runnable instance serves every fetch; each call to getSpecial() runs it on a new thread.
	 */
	private getSpecial getspecial;
	private boolean mHasRequestedMore = true;
	private FoundAdapter foundAdapter;
	private Dialog mydialog;
	public List<SpecialPojo> list;
	Timer timer = new Timer();
	/* 消息处理类 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread. Any exception from dismissing the dialog is swallowed, so the
		// switch below always runs.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 1:
				foundAdapter.setListAdapter(list);
				// The adapter is attached once, on the first successful load; later loads only
				// replace its data.
				if (gridView.getAdapter() == null)
					gridView.setAdapter(foundAdapter);
				if (mHasRequestedMore)
					mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				mSwipeLayout.setRefreshing(false);
				break;
			case 3:
				startLogin();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found);
		ViewUtils.inject(this);
		initView();
		initThread();
	}

	public void initThread() {
		getspecial = new getSpecial();
	}

	public void getSpecial() {
		new Thread(getspecial).start();
	}

	private void initView() {
		list = new ArrayList<SpecialPojo>();
		foundAdapter = new FoundAdapter(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps on cells still shown after a refresh cleared list but before the
				// reload arrived.
				if (list.size() > position) {
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("or", true);
					intent.setClass(FoundActivity.this,
							FoundEventActivity.class);
					startActivity(intent);
				}

			}
		});
		mSwipeLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		/* 刷新 */
		if (isConnect()) {
			mHasRequestedMore = true;
			// The clear and fetch wait 1000 ms. When offline, message 1 only rebinds the current
			// list and stops the spinner.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					list.clear();
					getSpecial();
				}
			}, 1000);
		} else
			handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {

	}

	// ------EventBus------通知事件
	public void onEventMainThread(FoundActivity event) {
		if (isConnect()) {
			list.clear();
			getSpecial();
		}

	}

	/**
	 * HomePageActivity calls this when it is destroyed with this tab selected, so this activity
	 * leaves EventBus.
	 */
	public void MyOnDestroy() {
		eventBus.unregister(this);
	}

	/* 获取数据 */
	class getSpecial implements Runnable {
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The city falls back to 上海 when no gpsCity is stored.
				map.put("city", spf.getString("gpsCity", "上海"));
				String json_data = YiQiWanTools.doGET(
						"http://www.studyapp.example/api/activity_special/list", map,
						FoundActivity.this);
				JSONObject json = new JSONObject(json_data);
				// A result of "1" means success. errCode 1001 stores a new Thread over this
				// Runnable in thread and asks for login. Any other answer, or any exception, sends
				// message 0.
				if (json.getString("result").equals("1")) {
					SpecialJson specialjson = new SpecialJson();
					list = specialjson.setSpecialJson(list, json_data);
					handler.sendEmptyMessage(1);
				} else if (json.toString().contains("errCode")) {
					if (json.getString("errCode").equals("1001")) {
						thread = new Thread(getspecial);
						handler.sendEmptyMessage(3);
					} else
						handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}
}
