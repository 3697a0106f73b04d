/*
 * Lists a resource's comments ten per page, with pull-to-refresh and load-more on scroll, and
 * posts new comments or replies to a tapped comment. xUtils injects the annotated views and routes
 * clicks on exit and send to onClick. getCommentList GETs page `page` into the shared list and
 * records pageMax, and Resource_Comment POSTs the map built in onClick; each runs on a fresh
 * thread. Both report to handler by code: 0 failure, 1 list loaded, 2 show the loading dialog, 3
 * comment posted, 4 login needed. mHasRequestedMore is set before a page request and cleared by
 * codes 1 and 0, so scrolling starts only one page load at a time.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.CommentAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.json.MessageJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventCommentActivity extends BaseActivity implements View.OnClickListener,
				AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.listView)
	private ListView listview;
	private Intent intent = new Intent();
	private List<MessagePojo> list;
	private CommentAdapter eventAdapter;
	private getCommentList getcommentlist;
	/**
	 * Total page count from the last response; it stays 0 until the first load, so no paging
	 * happens before then.
	 */
	private int pageMax=0;
	/**
	 * 1-based page number, sent as pageNo.
	 */
	private int page=1;
	/**
	 * Empty means a plain comment; tapping a row sets it to that comment's id.
	 */
	private String refId="";
	// 定义是否已经请求过了
	private boolean mHasRequestedMore = true;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	private Resource_Comment resource_Comment;
	/**
	 * Built on the main thread in onClick's delayed runnable and read by Resource_Comment on its
	 * own thread.
	 */
	private HashMap<String, String> map;
	@ViewInject(R.id.edit)
	private EditText editText;
	private String content;
	private Dialog mydialog;
	private String resId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_comment);
		// Must run before initView, because listview, mSwipeLayout and editText stay null until
		// they are injected.
		ViewUtils.inject(this);
		intent=getIntent();
		resId=intent.getStringExtra("id");
		initThread();
		initView();
		if (isConnect()) {
			getCommentList();
		}
	}
	
	  private void initThread(){
			getcommentlist=new getCommentList();
			resource_Comment=new Resource_Comment();
		}
	    public void getCommentList(){
			new Thread(getcommentlist).start();
		}
	private void initView() {
		LinearLayout include=(LinearLayout) findViewById(R.id.include);
		TextView name=(TextView) include.findViewById(R.id.question_name);
		name.setText("活动评论");
		include.findViewById(R.id.exit).setOnClickListener(this);
		list = new ArrayList<MessagePojo>();
		eventAdapter = new CommentAdapter(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped comment as the reply target and names its author in the hint.
				refId=list.get(position).getId();
				editText.requestFocus();
				editText.setHint("回复"+list.get(position).getName()+"："); 

			}
		});
		
		mSwipeLayout.setOnRefreshListener(this);
		listview.setOnScrollListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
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
		
		if (isConnect()) {
			// The flag starts true, so scroll paging waits until the first load's handler message
			// clears it.
			if (mHasRequestedMore) {
				return;
			}
			// 判断是否到达数据底部，如果到底部，请求网络数据分页。判断条件是：滚到的项目和可见项目等于总数的情况下
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount&&(page+1)<=pageMax) {
				// 请求数据
				page++;
				mHasRequestedMore = true;
				getCommentList();
			}
		}	
	}
	@Override
	public void onRefresh() {
		// 下拉就调用此方法
		if (isConnect()) {
			// Blocks scroll paging during the one-second delay before the reload.
			mHasRequestedMore = true;
			// 延迟1秒后重新加载第一页
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					page=1;
					list.clear();
					// The list is emptied and page 1 is fetched in the background, and message 1
					// is sent right away, which repaints and ends the refresh spinner before the
					// new page arrives.
					getCommentList();
					// 发通知说数据变了
					handler.sendEmptyMessage(1);
				}
			}, 1000);
		}else {
			// When offline, message 1 only stops the spinner.
			handler.sendEmptyMessage(1);
		}

	}
	
	@OnClick({R.id.exit,R.id.send})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.send:// 回复 
			content=editText.getText().toString();
			// Only an exactly empty text is rejected; otherwise code 2 shows the loading dialog
			// before the delayed post.
			if (content.equals("")) {
				Toast.makeText(getApplicationContext(), "亲，评论内容不可为空", Toast.LENGTH_SHORT).show(); 
					return ;
			}else {
				handler.sendEmptyMessage(2);
			}
			// The map is built a second later on the main thread, so it holds the content and
			// refId current at that moment.
			handler.postDelayed(new Runnable() {
				public void run() {
					map = new HashMap<String, String>();
					map.put("resId", resId);
					map.put("content",content+"");
					// refId is only sent when a comment was tapped to reply to since the last
					// post, and it holds the id of the last comment tapped.
					if (!refId.equals(""))
					    map.put("refId",refId+"");
					new Thread(resource_Comment).start();// 发表评论
				}
			}, 1000);
			break;
		}
	}
	
	 class Resource_Comment implements Runnable {

			@Override
			public void run() {
				try {
					String json=YiQiWanTools.doPost("http://www.campus-app.example/api/resource/comment", map, EventCommentActivity.this);
					JSONObject jsonObject=new JSONObject(json);
					// A result of "1" sends code 3, an errCode of "1001" sends code 4 after
					// storing a new thread over this runnable, and anything else, or an exception,
					// sends code 0.
					if (jsonObject.getString("result").equals("1")) 
						handler.sendEmptyMessage(3);
					else if (jsonObject.toString().contains("errCode")&&jsonObject.getString("errCode").equals("1001")) {
						thread=new Thread(resource_Comment);
						handler.sendEmptyMessage(4);
					}
					else 
						handler.sendEmptyMessage(0);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
				
			}	
		}
	
	class getCommentList implements Runnable{

		@Override
		public void run() {
			try {
				Map<String, String> map=new HashMap<String, String>();
				map.put("resId", resId);
				// Asks for ten comments of the current page.
				map.put("limit", "10");
				map.put("pageNo", page+"");
				String json=YiQiWanTools.doGET("http://www.campus-app.example/api/resource/v2/comments", map, EventCommentActivity.this);
				JSONObject jsonObject=new JSONObject(json);
				if (jsonObject.getString("result").equals("1")) {
					MessageJson messageJson=new MessageJson();
					// The shared list is handed to the parser. A refresh clears it first, while
					// scroll loads keep the earlier pages in it.
					messageJson.setEventJson(list, json);
					// Caps scroll paging at the page count the server reports.
					pageMax=messageJson.getPageMax();
					handler.sendEmptyMessage(1);
				}else if (jsonObject.toString().contains("errCode")&&jsonObject.getString("errCode").equals("1001")) {
					thread=new Thread(getcommentlist);
					handler.sendEmptyMessage(4);	
				}else {
					handler.sendEmptyMessage(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}

		}
	
	}
	@SuppressLint("HandlerLeak")
	private Handler handler =new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// The dialog exists only after code 2; dismissing before that throws, and the
				// exception is ignored.
				mydialog.dismiss();
			} catch (Exception e) {
				
			}
			
			switch (msg.what) {
			case 1:
				// An empty list leaves the adapter as it is, and the adapter is attached to the
				// ListView only once.
				if (list.size()>0) {
					eventAdapter.setListAdapter(list);
				if (listview.getAdapter()==null) 
						listview.setAdapter(eventAdapter);
				}
				if(mHasRequestedMore){
					mHasRequestedMore=false;
				}
				
				// 更新完后调用该方法结束刷新
				mSwipeLayout.setRefreshing(false);
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				// A failed load ends like a shown one; the next scroll asks for the failed page again.
				if (mHasRequestedMore && page > 1) {
					// Example: scrolling raised page from 1 to 2 and the load failed, so page
					// returns to 1 and the next scroll requests page 2 again.
					page--;
				}
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog=YiQiWanTools.createLoadingDialog(EventCommentActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				editText.setText("");
				editText.clearFocus();
				// The reply is sent: the next comment is a new one again.
				refId = "";
				editText.setHint("说点什么吧");
				// Reloads from page 1 so the new comment appears in the list.
				if (isConnect()) {
					page = 1;
					list.clear();
					getCommentList();
				}
				break;
			case 4:
				// Code 4 comes from either runnable when the server answers error 1001.
				startLogin();
				break;
			default:
				break;
			}
		};
	};
	

}
