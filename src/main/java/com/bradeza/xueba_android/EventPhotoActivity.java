/*
 * Shows the photos of one album, whose id and name come from the launching intent. getPhotoList
 * runs on a background thread, asks for the album's photos, merges them into list and posts
 * message 1. The handler then binds PhotoAdapter on the main thread and stops the refresh spinner.
 * Tapping a photo opens ImageActivity with every photo path and the chosen index. Pull-to-refresh
 * clears the list and refetches after one second.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.PhotoAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.PhotoPojo;
import com.bradeza.xueba_android.json.PhotoAlbumJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventPhotoActivity extends BaseActivity implements
		View.OnClickListener,SwipeRefreshLayout.OnRefreshListener  {
	/**
	 * Replaced in onCreate by the launching intent, which is then reused, extras included, to
	 * start ImageActivity.
	 */
	private Intent intent = new Intent();
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
    private boolean mHasRequestedMore = true;
	private List<PhotoPojo> list;
	private PhotoAdapter photoAdapter;
	private getPhotoList getPhotolist;
	private String album_id,album_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_photo);
		ViewUtils.inject(this);
		intent=getIntent();
		album_id=intent.getStringExtra("album_id");
		album_name=intent.getStringExtra("album_name");
		initView();
		initThread();
		// Loads only when connected; otherwise the list stays empty until a refresh.
		if (isConnect()) {
			getEventList();
		}

	}

	private void initThread() {
		getPhotolist = new getPhotoList();
	}

	public void getEventList() {
		new Thread(getPhotolist).start();
	}

	private void initView() {
		list = new ArrayList<PhotoPojo>();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第0行是相册标题, 点图片全屏看, 可左右翻
				if (position > 0) {
					ArrayList<String> paths = new ArrayList<String>();
					for (PhotoPojo photo : list)
						paths.add(photo.getImgPath());
					// Row n maps to photo n-1, so row 1 opens item 0; paths holds every photo in
					// list order.
					mBundle.putInt("item", position - 1);
					mBundle.putStringArrayList("list", paths);
					intent.putExtras(mBundle);
					intent.setClass(EventPhotoActivity.this, ImageActivity.class);
					startActivity(intent);
				}
			}
		});
		photoAdapter = new PhotoAdapter(this, album_name);
		mSwipeLayout.setOnRefreshListener(this);
	}

	@Override
	public void onRefresh() {
		if(isConnect()){
			  mHasRequestedMore = true;
			    new Handler().postDelayed(new Runnable() {
		            @Override public void run() {
		            	list.clear();
		            	getEventList();
		            	// Sent right after the thread starts, before any reply, so the spinner
		            	// stops with the list still empty; the thread's own message 1 fills it
		            	// later.
		            	handler.sendEmptyMessage(1);
		            }
		        }, 1000);
		}else{
			// When offline, message 1 only stops the spinner.
			handler.sendEmptyMessage(1);
		}
	}

	private Dialog mydialog;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// mydialog is null until a message 2 creates it; the catch absorbs the failed
				// dismiss in that case.
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if(list.size()>0){
					photoAdapter.setListAdapter(list);
					// The adapter is attached once; later loads update it through setListAdapter.
					if(listview.getAdapter()==null){
						listview.setAdapter(photoAdapter);
					}
				}
				if (mHasRequestedMore) {
	        		mHasRequestedMore = false;
	        	}
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(EventPhotoActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			}

		}

	};

	@Override
	@OnClick({R.id.exit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		}
	}
	class getPhotoList implements Runnable {

		@Override
		public void run() {
			Map<String, String> map;
			try {
				map = new HashMap<String, String>();
				map.put("albumId", album_id);
				String json = YiQiWanTools.doGET("http://www.studyapp.example/api/activity/album_photos", map,
						EventPhotoActivity.this);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("result").equals("1")) {
					PhotoAlbumJson photoAlbumJson = new PhotoAlbumJson();
					// setPhotoJson receives the current list, and its result replaces the field.
					list = photoAlbumJson.setPhotoJson(list, json);
					handler.sendEmptyMessage(1);
				} else {
					// Code 1001 sends message 3, which calls startLogin; any other failure shows
					// the toast through message 0.
					if(jsonObject.toString().contains("errCode")&&jsonObject.getString("errCode").equals("1001")){
						thread = new Thread(getPhotolist);
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}

		}
	}
	
}
