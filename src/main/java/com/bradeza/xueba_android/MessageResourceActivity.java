/*
 * Shows the user's replies as a paged list that grows as the user scrolls and starts over on
 * pull-to-refresh. onCreate, onScroll and onRefresh each start a new thread over one shared
 * getMy_Messages runnable. That runnable fetches the page held in the page field, parses it and
 * posts the rows to the handler, which appends them to list and rebinds the adapter on the main
 * thread. The page, pageMax and mHasRequestedMore fields are shared between these paths, so a
 * further page is asked for only after the previous load reports back as handler message 0 or 1.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bradeza.xueba_android.adapter.MessageResourceAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.json.MessageJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageResourceActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.list)
	private ListView listView;
	private SharedPreferences spf;
	/**
	 * One-based page number sent as pageNo; onScroll raises it, onRefresh resets it to 1, and a
	 * failed later page lowers it again.
	 */
	private int page = 1;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Acts as a request-in-flight flag: it starts true so onScroll cannot ask for page 2 before
	 * the first load completes, and it is cleared in handler case 1, or in case 0 when a load fails.
	 */
	private boolean mHasRequestedMore = true;
	private List<MessagePojo> list;
	private MessageResourceAdapter mr;
	private Dialog mydialog;
	private getMy_Messages my_messages;
	/**
	 * Page count reported by the parser; it starts at 0, so no scroll load can happen until one
	 * page has loaded successfully.
	 */
	private int pageMax;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Every message first closes any loading dialog; mydialog is null until a message
				// 2 has been handled, and the catch absorbs that case.
				mydialog.dismiss();
			} catch (Exception e) {

			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "数据出错", Toast.LENGTH_SHORT)
						.show();
				// A failed load ends like a shown one, and the next scroll asks for the failed page again.
				if (mHasRequestedMore && page > 1)
					page--;
				// Clearing the flag re-enables onScroll; for example, a failed page 3 leaves page
				// at 2, so the next scroll to the bottom asks for page 3 again.
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				// The page that the worker parsed joins the list here, on the main thread.
				if (msg.obj != null)
					list.addAll((List<MessagePojo>) msg.obj);
				// With no rows the view keeps its current visibility; the adapter is attached only
				// once, and later loads just hand it the grown list.
				if (list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					mr.setListAdapter(list);
					if (listView.getAdapter() == null) {
						listView.setAdapter(mr);
					}
				}
				if (mHasRequestedMore)
					mHasRequestedMore = false;

				// 取消刷新
				mSwipeLayout.setRefreshing(false);
				break;
			// 显示加载框
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						MessageResourceActivity.this, "拼命加载");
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
		setContentView(R.layout.message_resource);
		ViewUtils.inject(this);
		initView();
		// The runnable must exist before the first fetch, because getMy_Messages starts a thread
		// over it.
		initThread();
		if (isConnect())
			getMy_Messages();

	}

	private void initThread() {
		my_messages = new getMy_Messages();
	}

	public void getMy_Messages() {
		// Each call starts a new thread on the same runnable, which reads the page field when it
		// runs rather than when this call is made.
		new Thread(my_messages).start();
	}

	private void initView() {
		LinearLayout include = (LinearLayout) this.findViewById(R.id.include);
		TextView question_name = (TextView) include
				.findViewById(R.id.question_name);
		question_name.setText("所有评论");
		include.findViewById(R.id.exit).setOnClickListener(this);
		spf = this.getSharedPreferences("xueba", Context.MODE_PRIVATE);
		// Writes comment_mess as false in the xueba preferences each time this screen is created.
		spf.edit().putBoolean("comment_mess", false).commit();
		list = new ArrayList<MessagePojo>();
		mr = new MessageResourceAdapter(this);
		mSwipeLayout.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
	}

	// 重新刷新
	@Override
	public void onRefresh() {
		if (isConnect()) {
			// Set at once so that onScroll cannot start a load during the one-second delay before
			// the list is cleared and page reset.
			mHasRequestedMore = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					page = 1;
					list.clear();
					getMy_Messages();
				}
			}, 1000);
		} else {
			// Without a connection, a message 1 carrying no rows only stops the refresh spinner
			// and redraws the list as it is.
			handler.sendEmptyMessage(1);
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
		if (isConnect())
			if (!mHasRequestedMore) {
				// Example: 5 items visible from index 5 of 10 gives 5 + 5 = 10 >= 10, so the end
				// is on screen; with page 2 of 3, page becomes 3 and a load starts.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if (lastInScreen >= totalItemCount) {
					// Loading stops at pageMax until onRefresh resets page to 1.
					if (page + 1 <= pageMax) {
						page = page + 1;
						mHasRequestedMore = true;
						getMy_Messages();
					}
				}
			}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with setMessage(false) in onDestroy.
		app.setMessage(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.setMessage(false);
		// Posts fresh instances of the two activity classes on the inherited eventBus; the objects
		// carry no data of their own.
		eventBus.post(new MessageMainActivity());
		eventBus.post(new HomePageActivity());
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	class getMy_Messages implements Runnable {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageNo", page + "");
			try {
				Thread.sleep(1000);
				String json = YiQiWanTools.doGET(
						"http://www.studyapp.example/api/user/my_replies", map,
						MessageResourceActivity.this);
				JSONObject object = new JSONObject(json);
				if (object.getString("result").equals("1")) {
					MessageJson messageJson = new MessageJson();
					// The page is parsed into a list of its own; handler case 1 adds it to the shown one.
					List<MessagePojo> rows = new ArrayList<MessagePojo>();
					messageJson.setMessageJson(rows, json);
					// Each successful page updates pageMax from the parsed response.
					pageMax = messageJson.getPageMax();
					handler.obtainMessage(1, rows).sendToTarget();
				} else if (object.toString().contains("errCode")
						&& object.getString("errCode").equals("1001")) {
					// On error code 1001, the inherited thread field gets a new thread over the
					// same runnable before message 3 calls startLogin.
					thread = new Thread(my_messages);
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Network, parse and missing-key failures all end as message 0.
				handler.sendEmptyMessage(0);
				e.printStackTrace();
			}
		}

	}
}
