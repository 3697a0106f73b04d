/*
 * Shows system notices in a pull-to-refresh list. onCreate loads page 1 through the getNotices
 * runnable on a background thread when isConnect() allows, and each swipe starts the same runnable
 * again. The runnable replaces the shared list field with freshly parsed notices and posts a code
 * to the main-thread handler. The handler binds the data, shows an error toast or calls
 * startLogin, then stops the refresh spinner.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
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

/**
 * 系统通知
 */
public class SystemMessageActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	private List<MessagePojo> list = new ArrayList<MessagePojo>();
	private MessageResourceAdapter mr;
	/**
	 * One runnable instance serves both the first load and every refresh.
	 */
	private getNotices notices = new getNotices();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "数据出错", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				mr.setListAdapter(list);
				if (listView.getAdapter() == null) {
					listView.setAdapter(mr);
				}
				break;
			case 3:
				startLogin();
				break;
			}
			// The spinner is cleared after every message code, including errors, so a failed
			// refresh does not leave it spinning.
			mSwipeLayout.setRefreshing(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_resource);
		ViewUtils.inject(this);
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		((TextView) include.findViewById(R.id.question_name)).setText("系统通知");
		include.findViewById(R.id.exit).setOnClickListener(this);
		mr = new MessageResourceAdapter(this);
		mSwipeLayout.setOnRefreshListener(this);
		if (isConnect())
			new Thread(notices).start();
	}

	/**
	 * Unlike onCreate, a refresh does not check isConnect() first; a failed request reaches the
	 * handler as code 0.
	 */
	@Override
	public void onRefresh() {
		new Thread(notices).start();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	class getNotices implements Runnable {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			// Only the first page is requested, so each load replaces the list rather than
			// appending to it.
			map.put("pageNo", "1");
			try {
				String json = YiQiWanTools.doGET(
						"http://www.studyapp.example/api/user/notices", map,
						SystemMessageActivity.this);
				JSONObject object = new JSONObject(json);
				if (object.getString("result").equals("1")) {
					// The new list is filled completely before it is assigned, so the handler
					// binds a fully parsed list.
					List<MessagePojo> notices = new ArrayList<MessagePojo>();
					new MessageJson().setMessageJson(notices, json);
					list = notices;
					handler.sendEmptyMessage(1);
				} else if (object.toString().contains("errCode")
						&& object.getString("errCode").equals("1001")) {
					thread = new Thread(notices);
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
}
