/*
 * Shows event search results as a paged list, using the filters passed in the launching intent. A
 * getEventList runnable runs on a new thread. It builds query parameters from those filters, the
 * current page and the stored city, merges the parsed rows into the shared list, then posts a code
 * to handler, which updates the adapter or the empty prompt on the main thread. Scrolling to the
 * bottom asks for the next page, pull-to-refresh starts again from page 1, and tapping a row opens
 * its details.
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
import com.bradeza.xueba_android.adapter.EventAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.json.EventListJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectResultActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * One runnable instance serves every request; each getEventList() call wraps it in a new
	 * Thread.
	 */
	private getEventList getEventlist;
	@ViewInject(R.id.listview)
	private ListView listview;
	private Intent intent = new Intent();
	private EventAdapter eventAdapter;
	private List<EventPojo> list;
	/**
	 * Zero means no filter: the worker leaves date or age out of the query when these are 0.
	 */
	private int day_index, age_index;
	private String type, content;
	/**
	 * Total page count from the last parsed response; it stays 0 until one arrives, so no further
	 * page can be asked for before then.
	 */
	private int pageMax = 0;
	private int page = 1;
	@ViewInject(R.id.prompt)
	private LinearLayout prompt;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Paging guard: true while a request is in flight, cleared when message 1 arrives. Starting as
	 * true keeps onScroll from asking for page 2 before the first page is shown.
	 */
	private boolean mHasRequestedMore = true;
	private Dialog mydialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_result);
		ViewUtils.inject(this);
		intent = getIntent();
		day_index = intent.getIntExtra("data", 0);
		age_index = intent.getIntExtra("age", 0);
		type = intent.getStringExtra("type");
		content = intent.getStringExtra("content");
		initView();
		initThread();
		// Without a connection no request starts and the list stays empty.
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
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		TextView title = (TextView) include.findViewById(R.id.question_name);
		title.setText(R.string.select_title);

		include.findViewById(R.id.exit).setOnClickListener(this);

		TextView show = (TextView) prompt.findViewById(R.id.show);
		show.setText("没有搜索结果，换个关键词试试看吧~");
		spf = getSharedPreferences("xueba", Context.MODE_PRIVATE);
		list = new ArrayList<EventPojo>();
		listview.setOnScrollListener(this);// 需要监听归属activity
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position indexes list directly. The launching intent is reused, so its
				// search extras travel along with the chosen pojo.
				mBundle.putSerializable("pojo", list.get(position));
				intent.putExtras(mBundle);
				intent.setClass(SelectResultActivity.this,
						EventContentActivity.class);
				startActivity(intent);
			}
		});

		eventAdapter = new EventAdapter(this);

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
				break;
			case 1:
				if (list.size() > 0) {
					eventAdapter.setListAdapter(list);
					// The adapter is attached once; later pages only refresh its data.
					if (listview.getAdapter() == null) {
						listview.setAdapter(eventAdapter);
					}
					prompt.setVisibility(View.GONE);
				} else {
					prompt.setVisibility(View.VISIBLE);
				}
				if (mHasRequestedMore) {
					mHasRequestedMore = false;
				}
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						SelectResultActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			default:
				break;
			}
		};
	};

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
			// Example: first visible 5, 5 visible and 10 total gives 10 >= 10, so with page 1 and
			// pageMax 3 page becomes 2 and a request starts; at page 3 nothing more is asked for.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount && page + 1 <= pageMax) {
				page++;
				mHasRequestedMore = true;
				getEventList();
			}
		}
	}

	@Override
	public void onRefresh() {
		if (isConnect()) {
			mHasRequestedMore = true;
			// The flag is set at once so scrolling cannot start a page load during the one-second
			// delay. The delayed run then resets to page 1 and clears the list before refetching,
			// so the worker appends to an empty list.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					page = 1;
					list.clear();
					getEventList();
				}
			}, 1000);
		} else {
			// Offline, message 1 only redraws the list as it is and stops the refresh spinner.
			handler.sendEmptyMessage(1);
		}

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

	class getEventList implements Runnable {

		@Override
		public void run() {
			Map<String, String> params = null;
			try {
				params = new HashMap<String, String>();
				// Only non-empty filters are sent; pageNo and city always are, with the city read
				// from the stored gpsCity preference and a default used when it is unset.
				if (day_index != 0) {
					params.put("date", day_index + "");
				}
				if (age_index != 0) {
					params.put("age", age_index + "");
				}
				if (!type.equals("")) {
					params.put("tags", type);
				}
				if (!content.equals("")) {
					params.put("q", content);
				}
				params.put("pageNo", page + "");
				params.put("city",
						spf.getString("gpsCity", "上海"));
				String json = YiQiWanTools.doGET("http://www.studyapp.example/api/activity/search",
						params, SelectResultActivity.this);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("result").equals("1")) {
					EventListJson eventListJson = new EventListJson();
					// The parser receives the current list and its return replaces it, so each
					// page adds to the rows already loaded.
					list = eventListJson.setEventJson(list, json);
					pageMax = eventListJson.getPageMax();
					handler.sendEmptyMessage(1);
				} else {
					// errCode 1001 leads to the login screen, after a new Thread over the same
					// runnable is stored in the inherited thread field. Any other failure shows
					// the busy toast.
					if (jsonObject.toString().contains("errCode")
							&& jsonObject.getString("errCode").equals(
									"1001")) {
						thread = new Thread(getEventlist);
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
