/*
 * Shows the comments on one resource, loads them a page at a time, and posts new comments or
 * replies to a tapped comment. Two Runnables do the network requests on their own threads and send
 * numbered codes to the handler, which runs on the main thread and updates the list, the loading
 * dialog, the refresh spinner and the input box. The workers and the main thread share page,
 * pageMax, map and refId. mHasRequestedMore keeps onScroll from starting a second page load while
 * one is running. A successful post resets to page 1 and reloads, so the new comment shows in
 * server order.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bradeza.xueba_android.adapter.ResourceCommentAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.json.MessageJson;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.pojo.ResourcePojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ResourceCommentActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * One Runnable serves every page load; it reads page when its thread runs, not when the load
	 * is asked for.
	 */
	private getCommentList getcommentlist;
	private ListView listview;
	private List<MessagePojo> list;
	private ResourceCommentAdapter commentAdapter;
	private InputMethodManager imm;
	private EditText editText;

	/**
	 * Holds the parameters for a post. onClick builds it on the main thread, and the
	 * Resource_Comment thread reads it.
	 */
	private Map<String, String> map;
	private String content;
	private Resource_Comment resource_Comment;
	private Intent intent;
	private String resId;
	private ResourcePojo work_listPojo;
	/**
	 * Total pages from the last list response. It is 0 until the first response, so onScroll asks
	 * for nothing before then.
	 */
	private int pageMax = 0;
	private int page = 1;
	private String refId = "";
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * True while a page load is running. It starts true because onCreate begins the first load;
	 * handler cases 0 and 1 set it back to false.
	 */
	private boolean mHasRequestedMore = true;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Stays null until case 2 runs, so dismissing it on an earlier message throws and the try
		// block swallows the exception.
		private Dialog mydialog;

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			// Codes: 0 failed request, 1 parsed page, 2 show the loading dialog, 3 comment posted,
			// 5 errCode 1001 from either request.
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "请求失败!",
						Toast.LENGTH_SHORT).show();
				// A failed load ends like a shown one; the next scroll asks for the failed page again.
				if (mHasRequestedMore && page > 1) {
					page--;
				}
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				// The page that the worker parsed joins the list here, on the main thread.
				list.addAll((List<MessagePojo>) msg.obj);
				listview.setVisibility(View.VISIBLE);
				commentAdapter.setListAdapter(list);
				// The adapter is attached only once; later pages reach the list through
				// setListAdapter.
				if (listview.getAdapter() == null) {
					listview.setAdapter(commentAdapter);
				}
				if (mHasRequestedMore) {
					mHasRequestedMore = false;
				}
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						ResourceCommentActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				editText.setText("");
				editText.clearFocus();
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				// After a successful post the list reloads from page 1 so the new comment appears
				// in order; as in onRefresh, onScroll asks for no page until it has come.
				mHasRequestedMore = true;
				page = 1;
				list.clear();
				getCommentList();
				// The next comment is no reply, until a comment is tapped again.
				refId = "";
				editText.setHint("说点什么吧");
				break;
			case 5:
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
		setContentView(R.layout.resource_comment);
		intent = getIntent();
		initView();
		initThread();
		// The dialog shows before the first load, so the case 1 or case 0 reply to that load
		// dismisses it.
		handler.sendEmptyMessage(2);
		getCommentList();
	}

	private void initThread() {
		getcommentlist = new getCommentList();
		resource_Comment = new Resource_Comment();
	}

	/**
	 * Fetches page "page" of comments into a list of its own, which handler case 1 adds to "list".
	 * A failure sends code 0, which closes the dialog.
	 */
	class getCommentList implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("resId", resId);
				// Ten comments are asked for on each page.
				map.put("limit", "10");
				map.put("pageNo", page + "");

				String json = YiQiWanTools.doGET(
						"http://www.app-backend.example/api/resource/v2/comments",
						map, ResourceCommentActivity.this);
				JSONObject obj = new JSONObject(json);
				String result = obj.getString("result");
				// Only result "1" counts as success. errCode 1001 sends code 5, which opens login;
				// any other errCode, or none, sends code 0.
				if (result.equals("1")) {
					MessageJson messageJson = new MessageJson();
					List<MessagePojo> rows = new ArrayList<MessagePojo>();
					messageJson.setEventJson(rows, json);
					// Written on the worker thread and read by onScroll on the main thread.
					pageMax = messageJson.getPageMax();
					handler.obtainMessage(1, rows).sendToTarget();
				} else {
					if (!obj.toString().contains("errCode")) {
						handler.sendEmptyMessage(0);
					} else {
						if (obj.getString("errCode").equals("1001")) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Each call starts a new thread on the same Runnable, so overlapping calls share "page".
	 */
	public void getCommentList() {
		new Thread(getcommentlist).start();
	}

	private void initView() {
		findViewById(R.id.exit).setOnClickListener(this);
		work_listPojo = (ResourcePojo) intent
				.getSerializableExtra("ResourcePojo");
		// The starting intent must carry a ResourcePojo extra. Its id names the resource for both
		// the list request and the post request.
		resId = work_listPojo.getId();
		list = new ArrayList<MessagePojo>();
		findViewById(R.id.send).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edit);
		imm = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is skipped; comments start at position 1
				if (position != 0) {
					// For example, tapping position 3 sets refId to the id of list entry 2 and
					// shows that commenter's name in the hint.
					refId = list.get(position - 1).getId();
					editText.requestFocus();
					imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
					editText.setHint("回复" + list.get(position - 1).getName() + "：");
				}
			}
		});
		commentAdapter = new ResourceCommentAdapter(this, work_listPojo);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		mHasRequestedMore = true;
		// The flag is set at once, so scrolling starts no load during the one-second wait before
		// page 1 is fetched again.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				page = 1;
				list.clear();
				getCommentList();
			}
		}, 1000);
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
		if (!mHasRequestedMore) {
			// For example, with 5 as the first visible row, 6 rows visible and 11 in total, 11 >=
			// 11 means the bottom is reached. With page 1 and pageMax 3, page becomes 2 and a load
			// starts.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount) {
				if (page + 1 <= pageMax) {
					page++;
					mHasRequestedMore = true;
					getCommentList();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.image:
			Bundle bundle =new Bundle();
			bundle.putInt("item", 0);
			bundle.putStringArrayList("list", (ArrayList<String>)work_listPojo.getResPath());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.send:
			if(isLogin()){
				// content is read now, but refId is read only when the delayed Runnable below
				// runs.
				content = editText.getText().toString();
				if (content.equals("")) {
					Toast.makeText(getApplicationContext(), "亲，评论内容不可为空",
							Toast.LENGTH_SHORT).show();
				} else {
					handler.sendEmptyMessage(2);
					// The loading dialog shows first. The parameters and the post thread are set
					// up one second later on the main thread.
					handler.postDelayed(new Runnable() {
	
						@Override
						public void run() {
							map = new HashMap<String, String>();
							map.put("resId", resId);
							map.put("content", content + "");
							// An empty refId sends a top-level comment; a set refId makes the post
							// a reply to that comment.
							if (!refId.equals("")) {
								map.put("refId", refId + "");
							}
							new Thread(resource_Comment).start();
						}
					}, 1000);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the parameters in map. Success sends code 3, which clears the input and reloads the
	 * list from page 1.
	 */
	class Resource_Comment implements Runnable {

		@Override
		public void run() {
			try {
				String json = YiQiWanTools.doPost(
						"http://www.app-backend.example/api/resource/comment",
						map, ResourceCommentActivity.this);
				JSONObject obj = new JSONObject(json);
				String result = obj.getString("result");
				if (result.equals("1")) {
					handler.sendEmptyMessage(3);
				} else {
					if (!obj.toString().contains("errCode")) {
						handler.sendEmptyMessage(0);
					} else {
						if (obj.getString("errCode").equals("1001")) {
							thread = new Thread(resource_Comment);
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}

}
