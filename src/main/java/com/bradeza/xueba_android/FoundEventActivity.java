/*
 * Lists the activities of one special, chosen by the id extra, page by page, with pull-to-refresh
 * and load-on-scroll. getEventList runs the shared Runnable on a new thread that requests page
 * number page. Each parsed page reaches handler as message 1 and is appended to list, and pageMax
 * is taken from totalPages. mHasRequestedMore blocks scroll-triggered loads while a request is
 * pending. It starts true, so scrolling loads nothing before the first response, and message 1 or
 * 0 clears it. Tapping a row opens EventContentActivity with that row's item.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class FoundEventActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.prompt)
	private LinearLayout prompt;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	private getEventList getEventlist;
	private Intent intent = new Intent();
	private List<EventPojo> list;
	private EventAdapter eventAdapter;
	private Dialog mydialog;
	/**
	 * page is the last requested page, counted from 1. pageMax stays 0 until a response supplies
	 * totalPages, so no further page can be requested before then.
	 */
	private int pageMax = 0, page = 1;
	private boolean mHasRequestedMore = true;
	private String id = "";
	/* 消息处理类 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 1:
				// A loaded page (msg.obj) joins the list here, on the main thread that reads it.
				if (msg.obj != null)
					list.addAll((List<EventPojo>) msg.obj);
				eventAdapter.setListAdapter(list);
				if (listview.getAdapter() == null)
					listview.setAdapter(eventAdapter);
				if (mHasRequestedMore)
					mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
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
			case 2:
				// Message 2 opens a loading dialog stored in mydialog, which the dismiss above
				// closes when the next message arrives.
				mydialog = YiQiWanTools.createLoadingDialog(FoundEventActivity.this,
						"拼命加载");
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_result);
		ViewUtils.inject(this);
		intent = getIntent();
		id = intent.getStringExtra("id");
		initView();
		initThread();
		// The first page loads only when connected. Offline, the list stays empty until a refresh.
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
		prompt.setVisibility(View.GONE);
		spf = getSharedPreferences("xueba", MODE_PRIVATE);
		list = new ArrayList<EventPojo>();
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		((TextView) include.findViewById(R.id.question_name)).setText("专题活动");
		include.findViewById(R.id.exit).setOnClickListener(this);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's item as the adapter shows it (a refresh clears list before the
				// reload arrives); each item must be Serializable.
				mBundle.putSerializable("pojo", (Serializable) parent.getItemAtPosition(position));
				intent.putExtras(mBundle);
				intent.setClass(FoundEventActivity.this, EventContentActivity.class);
				startActivity(intent);
			}
		});
		eventAdapter = new EventAdapter(this);
		mSwipeLayout.setOnRefreshListener(this);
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
		if (!isConnect())
			return;
		if (mHasRequestedMore)
			return;
		// Fires when the last visible row reaches the end of the loaded rows. For example, with
		// pageMax 3, page 2 becomes 3 and is requested; at page 3 the check 4 <= 3 fails and
		// nothing more loads.
		int lastInScreen = firstVisibleItem + visibleItemCount;
		if (lastInScreen >= totalItemCount) {
			if (page + 1 <= pageMax) {
				page++;
				mHasRequestedMore = true;
				getEventList();
			}

		}
	}

	@Override
	public void onRefresh() {
		/* 刷新 */
		if (isConnect()) {
			// Setting the flag first stops onScroll from paging during the 1000 ms delay. The
			// reset to page 1 and the clear happen together just before the refetch.
			mHasRequestedMore = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					page = 1;
					list.clear();
					getEventList();
				}
			}, 1000);
		} else
			handler.sendEmptyMessage(1);
	}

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

	/* 获取数据 */
	class getEventList implements Runnable {
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				// page is read when the thread runs, so it carries the value onScroll or onRefresh
				// set just before the start.
				map.put("pageNo", page + "");
				String json_data = YiQiWanTools.doGET(
						"http://www.studyapp.example/api/activity_special/activities", map,
						FoundEventActivity.this);
				JSONObject json = new JSONObject(json_data);
				if (json.getString("result").equals("1")) {
					EventListJson eventlistjson = new EventListJson();
					// The page is parsed into its own list; message 1 appends it to list, which is
					// how pages accumulate.
					List<EventPojo> rows = eventlistjson.setBannerJson(new ArrayList<EventPojo>(), json_data);
					// optInt yields 0 when totalPages is absent, and that stops further paging.
					pageMax = json.optInt("totalPages");
					handler.obtainMessage(1, rows).sendToTarget();
				} else if (json.toString().contains("errCode")) {
					// errCode 1001 stores a new Thread over this Runnable in thread and asks for
					// login. Other errors, and any exception, send message 0, which steps page
					// back by one.
					if (json.getString("errCode").equals("1001")) {
						thread = new Thread(getEventlist);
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
