/*
 * Shows one user's events as a paged list together with that user's profile details, for the event
 * passed in the launching intent. Each getEvents() call starts two worker threads. getEventList
 * fetches a page of ten events and posts the parsed rows in message 1, and getUser fetches the
 * followed flag, description and phone and posts message 4. The handler merges the rows into the
 * list and updates ShopResourceAdapter on the main thread. Scrolling to the bottom loads the next
 * page, and pull-to-refresh restarts from page 1.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bradeza.xueba_android.adapter.ShopResourceAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.json.EventListJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopResourceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
	private Intent intent = new Intent();

	private ShopResourceAdapter eventAdapter;
	@ViewInject(R.id.list)
	private ListView listview;
	private List<EventPojo> list;

	/**
	 * Both runnables are created once and reused; every getEvents() call wraps each one in a new
	 * Thread.
	 */
	private getEventList events;
	private getUser user;
	private String tid;
	private int page = 1;
	private int pageMax;
	/**
	 * Starts true so scrolling triggers no page load before the first page arrives; handler cases
	 * 0 and 1 clear it.
	 */
	private boolean mHasRequestedMore = true;
	private Dialog mydialog;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * These three fields are written by the getUser worker and read by the handler in message 4,
	 * which passes them to the adapter.
	 */
	private String follow_str = "";
	private String description = "";
	private String tel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_resource);
		ViewUtils.inject(this);
		intent = getIntent();
		initThread();

		initView();
		if (isConnect()) {
			getEvents();
		}
	}

	public void getEvents() {
		new Thread(events).start();
		// The user request runs alongside every page request, including pages loaded on scroll, so
		// the profile fields are fetched again each time.
		new Thread(user).start();
	}

	private void initThread() {
		events = new getEventList();
		user = new getUser();
	}

	private void initView() {
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		TextView title = (TextView) include.findViewById(R.id.question_name);
		title.setText(R.string.shop_content);
		include.findViewById(R.id.exit).setOnClickListener(this);

		spf = getSharedPreferences("xueba", Context.MODE_PRIVATE);
		list = new ArrayList<EventPojo>();

		// The event from the intent is handed to the adapter and supplies the user id used by both
		// requests.
		EventPojo eventPojo = (EventPojo) intent.getSerializableExtra("pojo");
		eventAdapter = new ShopResourceAdapter(this, eventPojo);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);

		tid = eventPojo.getUserid();

		mSwipeLayout.setOnRefreshListener(this);

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(),
						"服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				// A failed load ends like a shown one; the next scroll asks for the failed page again.
				if (mHasRequestedMore && page > 1) {
					// Example: a failed request for page 3 sets page back to 2, so the next bottom
					// scroll asks for page 3 again.
					page--;
				}
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				// the page that the worker parsed joins the list here, on the main thread
				if (msg.obj != null)
					list.addAll((List<EventPojo>) msg.obj);
				eventAdapter.setListAdapter(list);
				if (listview.getAdapter() == null) {
					listview.setAdapter(eventAdapter);
				}
				if (mHasRequestedMore) {
					mHasRequestedMore = false;
				}
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						ShopResourceActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			case 4:
				eventAdapter.setFollow(follow_str, description, tel);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is not an event row; list row i sits at position i + 1, so position 3 opens
		// list.get(2).
		if (position != 0) {
			mBundle.putSerializable("pojo", list.get(position - 1));
			intent.putExtras(mBundle);
			intent.setClass(ShopResourceActivity.this,
					EventContentActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (isConnect() && !mHasRequestedMore) {
			// 判断是否滚动到底部
			int lastInScreen = firstVisibleItem + visibleItemCount;
			// Example: first 4, 7 visible and 11 total gives 11 >= 11, so with page 1 and pageMax
			// 2 page becomes 2 and both requests start.
			if (lastInScreen >= totalItemCount && page + 1 <= pageMax) {
				page++;
				mHasRequestedMore = true;
				getEvents();
			}
		}
	}

	@Override
	public void onRefresh() {
		if (isConnect()) {
			// The flag is set before the delay so scrolling cannot start a load during the second
			// before page 1 is refetched; the list is cleared only inside the delayed run.
			mHasRequestedMore = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					page = 1;
					list.clear();
					getEvents();
				}
			}, 1000);
		} else {
			// Offline, message 1 carries no rows, so it only redraws the current list and stops
			// the spinner.
			handler.sendEmptyMessage(1);
		}

	}

	class getEventList implements Runnable {

		@Override
		public void run() {
			Map<String, String> params = null;
			try {
				params = new HashMap<String, String>();
				params.put("userId", tid);
				// Ten events per page; pageNo is read from page when the thread runs, after
				// onScroll has already advanced it.
				params.put("limit", "10");
				params.put("pageNo", page + "");
				String json = YiQiWanTools.doGET(
						"http://www.studyapp.example/api/activity/user_activities", params,
						ShopResourceActivity.this);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("result").equals("1")) {
					EventListJson eventJson = new EventListJson();
					// Rows are parsed into a fresh list and travel in msg.obj, so the shared list
					// is changed only by the handler on the main thread.
					List<EventPojo> rows = eventJson.setEventJson(new ArrayList<EventPojo>(), json);
					pageMax = eventJson.getPageMax();
					handler.obtainMessage(1, rows).sendToTarget();
				} else {
					// errCode 1001 stores a new Thread over this runnable in the inherited thread
					// field and asks the handler to start login. Other failures, and any
					// exception, end in message 0.
					if (jsonObject.toString().contains("errCode")
							&& jsonObject.getString("errCode").equals(
									"1001")) {
						thread = new Thread(events);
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

	class getUser implements Runnable {
		@Override
		public void run() {
			Map<String, String> params = null;
			try {
				params = new HashMap<String, String>();
				params.put("id", tid);
				String json = YiQiWanTools.doGET("http://www.studyapp.example/api/user/get",
						params, ShopResourceActivity.this);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("result").equals("1")) {
					JSONObject data = jsonObject.getJSONObject("data");
					// All three fields are assigned before message 4 is sent, so the handler reads
					// the new values.
					follow_str = YiQiWanTools
							.getValues(data, "followed");
					description = YiQiWanTools.getValues(data,
							"description");
					tel = YiQiWanTools.getValues(data, "tel");
					handler.sendEmptyMessage(4);
				} else {
					if (jsonObject.toString().contains("errCode")
							&& jsonObject.getString("errCode").equals(
									"1001")) {
						// Same errCode 1001 handling as the event list; an exception here is only
						// printed and sends no message.
						thread = new Thread(user);
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
