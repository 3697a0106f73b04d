/*
 * Lists the businesses the user follows, in pages of 10 that extend on scroll and reset on
 * pull-to-refresh. A worker Runnable sends a GET with the page number and userType BUSINESSES,
 * parses the rows with ShopListJson and hands them to the main-thread handler. Message 1 appends
 * the rows and redraws, 0 shows a toast and steps the page back, and 3 calls startLogin. initView
 * looks up the views by id, so it must run before any load. The page, pageMax and
 * mHasRequestedMore fields are shared by the worker, onScroll and onRefresh.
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

import com.bradeza.xueba_android.adapter.ShopAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.json.ShopListJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyShopActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
	private ListView listview;
	private SwipeRefreshLayout mSwipeLayout;
	private LinearLayout prompt;
	private ShopAdapter eventAdapter;
	private getEventList events;
	private Dialog mydialog;
	private List<EventPojo> list;
	private int pageMax = 0, page = 1;
	/**
	 * One Intent is reused for every tap; each tap replaces its extras with a fresh Bundle and
	 * sets the target class again.
	 */
	private Intent intent = new Intent();
	/**
	 * While true, onScroll requests no more pages; it starts true so that only the load from
	 * onCreate runs until the handler clears it.
	 */
	private boolean mHasRequestedMore = true;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
	
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// mydialog is null until a loading dialog has been made, and the empty catch
				// absorbs the exception that follows.
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				// a failed load ends like a shown one; the next scroll asks for the failed page again
				if (mHasRequestedMore && page > 1)
					page--;
				// Cleared even when a refresh fails, so scrolling to the bottom can request pages
				// again after the error.
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				// the page that the worker parsed joins the list here, on the main thread
				if (msg.obj != null)
					list.addAll((List<EventPojo>) msg.obj);
				if (list.size() > 0) {
					eventAdapter.setListAdapter(list);
					// The adapter is attached only once; later pages pass the grown list to the
					// same adapter.
					if (listview.getAdapter() == null) {
						listview.setAdapter(eventAdapter);
					}
					prompt.setVisibility(View.GONE);
				} else {
					prompt.setVisibility(View.VISIBLE);
				}
				if (mHasRequestedMore)
					mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(MyShopActivity.this,
						"拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_resource);
		initThread();
		// initView must come first because it builds list, prompt and mSwipeLayout, which the
		// handler uses when a reply arrives.
		initView();
		if (isConnect())
			getEvents();
	}

	public void getEvents() {
		// This does not check the connection itself, so onCreate and onScroll check before calling
		// it.
		new Thread(events).start();
	}

	private void initThread() {
		events = new getEventList();
	}

	private void initView() {
		list = new ArrayList<EventPojo>();
		LinearLayout title = (LinearLayout) findViewById(R.id.title);
		TextView title_name = (TextView) title.findViewById(R.id.question_name);
		title_name.setText("我关注的商家");
		title.findViewById(R.id.exit).setOnClickListener(this);

		// These views are found here rather than injected, so they stay null until initView runs.
		prompt = (LinearLayout) findViewById(R.id.prompt);
		TextView show = (TextView) prompt.findViewById(R.id.show);
		show.setText("您还没有关注过任何商家哦~");
		eventAdapter = new ShopAdapter(this);
		listview = (ListView) findViewById(R.id.listView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle mBundle=new Bundle();
				// position indexes list directly, which matches the rows shown because the handler
				// gives the adapter this same list.
				mBundle.putSerializable("pojo", list.get(position));
				intent.putExtras(mBundle);
				intent.setClass(MyShopActivity.this,
						ShopResourceActivity.class);
				startActivity(intent);
			}

		});
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		listview.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	class getEventList implements Runnable {

		@Override
		public void run() {
			try {
				Map<String,String> map=new HashMap<String, String>();
				map.put("limit", "10");
				// page is read here at run time, so callers set it before getEvents.
				map.put("pageNo",page+"");
				map.put("userType", "BUSINESSES");
				String json=YiQiWanTools.doGET("http://www.campus-app.example/api/user/following_users", map, MyShopActivity.this);
				JSONObject object = new JSONObject(json);
				// A result of "1" is success, and pageMax is updated before message 1 is sent, so
				// onScroll sees the new limit once the list has grown.
				if (object.getString("result").equals("1")) {
					ShopListJson shopJson = new ShopListJson();
					List<EventPojo> rows = shopJson.setEventJson(new ArrayList<EventPojo>(), json);
					pageMax = shopJson.getPageMax();
					handler.obtainMessage(1, rows).sendToTarget();
				} else if (object.toString().contains("errCode")&&object.getString("errCode").equals("1001")) {
					// errCode 1001: the user has to log in first
					thread=new Thread(events);
					// The contains test keeps getString from throwing on a reply without errCode,
					// and events is stored in thread before message 3 is sent.
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, such as a body that is not JSON or has no "result", ends as
				// message 0.
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires repeatedly while the list moves, so the flag keeps only one page request
		// in flight.
		if (isConnect() && !mHasRequestedMore) {
			int lastInScreen = firstVisibleItem + visibleItemCount;
			// Example: firstVisibleItem 3 and visibleItemCount 7 give 10 against totalItemCount
			// 10; with page 1 and pageMax 2, page becomes 2 and one request starts, and at page 2
			// the test 3 <= 2 stops further requests.
			if ((lastInScreen >= totalItemCount) && (page + 1 <= pageMax)) {
				page = page + 1;
				mHasRequestedMore = true;
				getEvents();
			}
		}
	}

	@Override
	public void onRefresh() {
		if (isConnect()) {
			// Blocks scroll requests during the 1000 ms delay, so no page is appended just before
			// the list is cleared.
			mHasRequestedMore = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// This runs on the main thread after the delay, so clearing list cannot
					// overlap the handler's addAll.
					page = 1;
					list.clear();
					getEvents();
				}
			}, 1000);
		} else {
			// When offline, message 1 with no rows only redraws the current list and stops the
			// spinner.
			handler.sendEmptyMessage(1);
		}
	}

}
