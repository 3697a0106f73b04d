/*
 * Shows a private chat with one other user, whose id arrives as the "user_id" extra, and lets the
 * current user reply. History is fetched ten messages per page on a background thread, and the
 * JSON is parsed into the shared list off the UI thread. The handler then binds the list, shows
 * errors or the loading dialog, or opens login. Pull-to-refresh asks for the next, older page. A
 * successful send clears the list and reloads from page 1.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.ChatAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	@ViewInject(R.id.send)
	private Button send;
	@ViewInject(R.id.edit)
	private EditText edit;
	
	/**
	 * One-based number of the newest page requested so far; each pull adds one and each send or
	 * reload resets it to 1.
	 */
	private int page=1;
	/**
	 * The server's totalPages from the last parsed reply; it stays 0 until one arrives, so a pull
	 * before that only shows the last-page toast.
	 */
	private int pageMax=0;
	/**
	 * True until the first successful bind, so the list scrolls only once; it is never set back to
	 * true, so reloads after sending do not scroll.
	 */
	private boolean mHasRequestedMore=true;
	
	private Dialog mydialog;
	private SharedPreferences spf;
	private InputMethodManager imm;
	
	private String tid;
	private String content;
	private String uid;
	
	private ChatAdapter ca;
	private ArrayList<MessagePojo> list;
	/**
	 * Each runnable is created once in init and wrapped in a new Thread for every request.
	 */
	private Send Send;
	private getChats getChats;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_resource);
		ViewUtils.inject(this);
		init();
		getChats();
	}
	/**
	 * 初始化数据
	 */
	private void init(){
		LinearLayout include = (LinearLayout)findViewById(R.id.include);
		((TextView)include.findViewById(R.id.question_name)).setText("私信");
		include.findViewById(R.id.exit).setOnClickListener(this);
		
		// intent and thread are inherited fields; the partner id read here is sent as "who" by
		// both requests.
		intent=getIntent();
		tid=intent.getStringExtra("user_id");
		

		// These must exist before onCreate calls getChats(), because a Thread built from a null
		// runnable does nothing.
		getChats = new getChats();
		Send = new Send();
		imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		spf=getSharedPreferences("xueba", Context.MODE_PRIVATE);
		uid=spf.getString("uid", "");
		// Writes false under the partner's id in the "xueba" preferences as the chat opens.
		spf.edit().putBoolean(tid, false).commit();
		
		list=new ArrayList<MessagePojo>();
		ca=new ChatAdapter(this);
		
		mSwipeLayout.setOnRefreshListener(this);
	}
	
	public void getChats(){
		thread=new Thread(getChats);
		thread.start();
	}
	
	/**
	 * Runs on the worker thread; any parse failure, such as a missing "data" or "totalPages",
	 * sends 0 instead of 1.
	 */
	public void setJson(String json){
		try {
			JSONObject jb=new JSONObject(json);
			json=jb.getString("data");
			jb=new JSONObject(json);
			pageMax=jb.getInt("totalPages");
			JSONArray ja=jb.getJSONArray("rows");
			if(ja.length()>0){
				for(int i=0;i<ja.length();i++){
					jb=ja.getJSONObject(i);
					String type="0";
					if(getValues(jb, "fromUserId").equals(uid)){
						type="1";
					}
					MessagePojo mp=new MessagePojo(getValues(jb, "chatId"), getValues(jb, "fromUserName"), getValues(jb, "fromUserAvatar"),
							YiQiWanTools.getTime(getValues(jb, "createTime")), getValues(jb, "message"),
							"", null,"", type);
					// Inserting each row at index 0 reverses the page: rows a, b, c end up as c,
					// b, a, and a later page's rows go above everything already loaded.
					list.add(0,mp);
				}
			}
			
			handler.sendEmptyMessage(1);
		} catch (JSONException e) {
			handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void onRefresh() {
		if(isConnect()){
			// With totalPages 3, pulls at page 1 and 2 load pages 2 and 3, and the pull at page 3
			// only shows the toast.
			if(page>=pageMax){
				Toast.makeText(this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
				if(mHasRequestedMore)mHasRequestedMore=false;
				mSwipeLayout.setRefreshing(false);
			}else{
				handler.postDelayed(new Runnable() {
					public void run() {
						page++;
						getChats();
					}
				}, 1000);
			}
		}else{
			// Offline, this rebinds the current list, which also stops the spinner.
			handler.sendEmptyMessage(1);
		}
	}

	public void onLoadMore() {
	}
	
	
	@OnClick({R.id.exit,R.id.send})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.send:
			if(isConnect()){
				content=edit.getText().toString();
				if(content.equals("")){
					Toast.makeText(this, "亲，回复不可为空", Toast.LENGTH_SHORT).show();
				}else{
					
					handler.sendEmptyMessage(3);
					// The loading dialog from message 3 is shown first, and the post starts one
					// second later.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							thread=new Thread(Send);
							thread.start();
						}
					}, 1000);
				}
			}
			break;
		default:
			break;
		}
	}
	

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Every message first closes any open loading dialog; the catch covers the case where
			// none was ever created.
			try{mydialog.dismiss();}catch(Exception e){}
			switch(msg.what){
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				// A pull whose older page failed ends, and the next pull asks for that page again.
				if(mSwipeLayout.isRefreshing()&&page>1)page--;
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				ca.setListAdapter(list);
				if(listView.getAdapter()==null)
					listView.setAdapter(ca);
				
				if(mHasRequestedMore)
					listView.setSelection(listView.getBottom());
				if(mHasRequestedMore)mHasRequestedMore= false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				edit.setText("");
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); // 隐藏键盘
				page=1;
				list.clear();
				// After a successful send, the whole history is rebuilt from page 1 so the new
				// message appears.
				getChats();
				break;
			case 3:
				mydialog=YiQiWanTools.createLoadingDialog(ChatActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 4:
				startLogin();
				break;
			}
		}
	};
	@Override
	public void onResume() {
	    super.onResume();
		
		// Set true on resume and false only in onDestroy, so it stays true while the screen is
		// paused.
		app.setChat(true);

	}
	/**
	 * Same reload as after sending, but without clearing the input, and only when connected.
	 */
	public void onEventMainThread(ChatActivity q) {
		if(isConnect()){
			page=1;
			list.clear();
			new Thread(getChats).start();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.setChat(false);
	}
	class Send implements Runnable{

		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			map.put("who", tid);
			map.put("message", content);
			try{
			JSONObject jb;
			String json=YiQiWanTools.doPost("http://www.app-server.example/api/chat/send", map, ChatActivity.this);
			jb=new JSONObject(json);
			if(jb.getString("result").equals("1")){
				handler.sendEmptyMessage(2);
			}else{
				if(jb.toString().contains("errCode")&&jb.getString("errCode").equals("1001")){
					// Error code 1001 stores a fresh, unstarted thread for the same send in the
					// shared field, then message 4 opens login.
					thread=new Thread(Send);
					handler.sendEmptyMessage(4);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
			}catch(Exception e){
				handler.sendEmptyMessage(0);
			}
		}
		
	}
	class getChats implements Runnable{

		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			map.put("who", tid);
			// Ten messages per page; the page number is read when the thread runs, after the
			// delayed page++ in onRefresh.
			map.put("limit", "10");
			map.put("pageNo", page+"");
			try{
			JSONObject jb;
			String json=YiQiWanTools.doGET("http://www.app-server.example/api/chat/chats", map, ChatActivity.this);
			jb=new JSONObject(json);
			if(jb.getString("result").equals("1")){
				setJson(json);
			}else{
				if(jb.toString().contains("errCode")&&jb.getString("errCode").equals("1001")){
					thread=new Thread(getChats);
					handler.sendEmptyMessage(4);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
			}catch(Exception e){
				handler.sendEmptyMessage(0);
			}
		}
		
	}
}
