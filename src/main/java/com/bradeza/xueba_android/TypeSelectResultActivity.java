/*
 * Shows a paged, pull-to-refresh list of events filtered by the "type" string passed in the
 * launching intent. A worker Runnable fetches one page over HTTP using the tag, the page number
 * and the stored GPS city. EventListJson parses the reply into the shared list and sets pageMax,
 * and the worker then posts a result code to the main-thread Handler. That handler binds the
 * adapter, stops the refresh spinner and clears mHasRequestedMore. Scrolling to the bottom
 * requests the next page, a refresh reloads from page 1, and tapping a row opens the event's
 * details.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.EventAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.json.EventListJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TypeSelectResultActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shared between the worker thread, which reassigns it after parsing, and the main thread,
	 * which clears it on refresh and hands it to the adapter.
	 */
	private List<EventPojo> list;
	private EventAdapter eventAdapter;

	/**
	 * One Runnable instance is reused, and each getEventList() call starts a new Thread running
	 * it, so page and type are read when that thread runs.
	 */
	private getEventList getEventlist;

	private Dialog mydialog;
	/**
	 * Stays 0 until a load succeeds, so onScroll cannot request extra pages before the first
	 * response.
	 */
	private int pageMax = 0;
	private int page = 1;
	/**
	 * True while a request is in flight. It starts true so that scroll callbacks during the first
	 * load do not start a second request. Handler cases 0 and 1 clear it.
	 */
	private boolean mHasRequestedMore = true;
	private String type = "";
	private int status = 0; // selected tab: 0 title_host, 1 title_nearby, 2 title_news

	@ViewInject(R.id.listview)
	private ListView listview;

	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;

	@ViewInject(R.id.title_host)
	private TextView title_host;

	@ViewInject(R.id.title_nearby)
	private TextView title_nearby;

	@ViewInject(R.id.title_news)
	private TextView title_news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_select_result);
		ViewUtils.inject(this);
		intent = getIntent();
		// If the extra is absent, type is null and the worker's equals check throws; the catch
		// there turns this into message 0.
		type = intent.getStringExtra("type");
		initView();
		initThread();
		// When offline, no load starts, and the list stays empty until a refresh.
		if (isConnect()) {
			getEventList();
		}
	}

	private void initThread() {
		getEventlist = new getEventList();
	}

	public void getEventList() {
		new Thread(getEventlist).start();
	}

	private void initView() {
		setTitle_bg(0);
		// spf is set here, before any worker thread starts, because the worker reads gpsCity from
		// it.
		spf = getSharedPreferences("xueba", Context.MODE_PRIVATE);
		list = new ArrayList<EventPojo>();
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The activity's incoming intent is reused, so its existing extras, such as
				// "type", are passed on to EventContentActivity along with the pojo.
				mBundle.putSerializable("pojo", (Serializable) eventAdapter.getItem(position));
				intent.putExtras(mBundle);
				intent.setClass(TypeSelectResultActivity.this,
						EventContentActivity.class);
				startActivity(intent);
			}
		});
		// The adapter is attached to the ListView only in handler case 1, once the list has items.
		eventAdapter = new EventAdapter(this);
		mSwipeLayout.setOnRefreshListener(this);

	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires many times per gesture. This guard allows at most one page request to be
		// outstanding.
		if (isConnect() && !mHasRequestedMore) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			// For example, with firstVisibleItem 15, visibleItemCount 5 and totalItemCount 20,
			// lastInScreen 20 >= 20. With page 1 and pageMax 3, page becomes 2 and a load starts.
			if (lastInScreen >= totalItemCount && page + 1 <= pageMax) {
				// page is raised before the thread starts because the worker reads it when it
				// runs.
				page++;
				mHasRequestedMore = true;
				getEventList();
			}
		}
	}

	// 0: server error, 1: list loaded, 2: show loading dialog, 3: login required
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// mydialog stays null until a message 2 creates it, and the empty catch absorbs
				// the failed dismiss.
				mydialog.dismiss();
			} catch (Exception e) {

			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				// A failed load ends the refresh and frees paging; a failed page is asked for
				// again on the next scroll.
				if (page > 1)
					page--;
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				// An empty result leaves the ListView without an adapter. Later loads pass the
				// same list to the adapter again.
				if (list.size() > 0) {
					eventAdapter.setListAdapter(list);
					// The adapter is set only once; later pages reach the screen through
					// setListAdapter alone.
					if (listview.getAdapter() == null)
						listview.setAdapter(eventAdapter);
				}
				if (mHasRequestedMore) {
					mHasRequestedMore = false;
				}
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						TypeSelectResultActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			default:
				break;
			}
		}
	};

	public void setTitle_bg(int i) {
		// Changing tabs resets paging to the first page and records the tab in status before the
		// views are restyled.
		page = 1;
		status = i;
		switch (i) {
		// In each case, the chosen tab gets the onclick drawable and white text, and the other two
		// get the unonclick drawable and blue text.
		case 0:
			title_host
					.setBackgroundResource(R.drawable.event_tag_right_onclick);
			title_host.setTextColor(getResources().getColor(R.color.white));
			title_nearby
					.setBackgroundResource(R.drawable.event_tag_right_unonclick);
			title_nearby.setTextColor(getResources().getColor(
					R.color.event_main_blue));
			title_news
					.setBackgroundResource(R.drawable.event_tag_right_unonclick);
			title_news.setTextColor(getResources().getColor(
					R.color.event_main_blue));
			break;
		case 1:
			title_host
					.setBackgroundResource(R.drawable.event_tag_right_unonclick);
			title_host.setTextColor(getResources().getColor(
					R.color.event_main_blue));
			title_nearby
					.setBackgroundResource(R.drawable.event_tag_right_onclick);
			title_nearby.setTextColor(getResources().getColor(R.color.white));
			title_news
					.setBackgroundResource(R.drawable.event_tag_right_unonclick);
			title_news.setTextColor(getResources().getColor(
					R.color.event_main_blue));
			break;
		case 2:
			title_host
					.setBackgroundResource(R.drawable.event_tag_right_unonclick);
			title_host.setTextColor(getResources().getColor(
					R.color.event_main_blue));
			title_nearby
					.setBackgroundResource(R.drawable.event_tag_right_unonclick);
			title_nearby.setTextColor(getResources().getColor(
					R.color.event_main_blue));
			title_news
					.setBackgroundResource(R.drawable.event_tag_right_onclick);
			title_news.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (isConnect()) {
			// The flag is set first, so scroll paging stays blocked during the one-second delay
			// and the reload.
			mHasRequestedMore = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The reset and clear run on the main thread before the worker starts, so the
					// worker begins from an empty list at page 1.
					page = 1;
					list.clear();
					getEventList();
					// This message goes out right after the thread starts. It stops the spinner
					// and shows the cleared list before the worker's own result arrives.
					handler.sendEmptyMessage(1);
				}
			}, 1000);
		} else {
			// When offline, message 1 only ends the refresh animation.
			handler.sendEmptyMessage(1);
		}
	}

	class getEventList implements Runnable {
		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// An empty type sends no "tags" filter, so results are limited only by page and
				// city.
				if(!type.equals("")){
					map.put("tags", type);
				}
				map.put("pageNo", page + "");
				map.put("city", spf.getString("gpsCity", "上海"));
				String str = YiQiWanTools.doGET(
						"http://www.service.example/api/activity/search", map,
						TypeSelectResultActivity.this);
				JSONObject jsonObject = new JSONObject(str);
				// A "result" of "1" means success. Otherwise, errCode "1001" sends message 3
				// (login), and any other reply or exception sends message 0.
				if (jsonObject.getString("result").equals("1")) {
					EventListJson eventListJson = new EventListJson();
					// The parser receives the current list and returns the list to keep; pageMax
					// is read from the same parser instance afterwards.
					list = eventListJson.setEventJson(list, str);
					pageMax = eventListJson.getPageMax();
					handler.sendEmptyMessage(1);
				} else {
					// The contains check keeps getString from throwing when the reply has no
					// errCode.
					if (jsonObject.toString().contains("errCode")
							&& jsonObject.getString("errCode").equals("1001")) {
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

	@Override
	@OnClick({ R.id.exit, R.id.title_host, R.id.title_nearby, R.id.title_news })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.title_host:
			setTitle_bg(0);
			break;
		case R.id.title_nearby:
			setTitle_bg(1);
			break;
		case R.id.title_news:
			setTitle_bg(2);
			break;
		}
	}
}
