/*
 * Shows an event list with two tabs: hot events mixed with temporary activities (status 0), and
 * nearby events (status 1). Each getX() call runs one of three Runnables on a new thread. The
 * Runnable fetches one page, merges it into a shared list and posts a what-code to handler.
 * handler then rebinds the adapters on the main thread and stops the refresh spinner. Loading
 * starts from onEventMainThread, from pull-to-refresh, and from scrolling to the end once
 * mHasRequestedMore is false and the next page is within the current tab's page count. Error code
 * 1001 leads to startLogin; other failures show a toast.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.EventAdapter;
import com.bradeza.xueba_android.adapter.EventMainAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.domain.TempPojo;
import com.bradeza.xueba_android.json.EventListJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventMainActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,  SwipeRefreshLayout.OnRefreshListener {
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.title_host)
	private TextView title_host;
	@ViewInject(R.id.title_nearby)
	private TextView title_nearby;
	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Page count from the last hot-list response; onScroll stops paging once page+1 exceeds it.
	 */
	private int pageMax = 0;
	private int nearbyPageMax = 0;
	/**
	 * One-based page number shared by both tabs; setTitle_bg, onRefresh and onEventMainThread
	 * reset it to 1.
	 */
	private int page = 1;
	private int FirstNumber = 3;
    /**
     * True while a load is in progress. onScroll only pages when it is false, and handler cases 0,
     * 1 and 4 clear it. Because it starts true, no scroll paging happens before the first
     * response.
     */
    private boolean mHasRequestedMore = true;
	private List<EventPojo> list;
	public List<EventPojo> nearbyList;
	public List<TempPojo> tempList;
	public List<EventPojo> HotList;
	private EventAdapter eventAdapter;
	private EventMainAdapter eventMainAdapter;
	@ViewInject(R.id.city)
	private TextView city_view;
	private String city = "";
	private getHot getHot;
	private getNearby getnearby;
	private getTempList getTemplist;
	/**
	 * 0 selects the hot tab and 1 the nearby tab; it picks the fetcher in onScroll and onRefresh
	 * and gates which messages the fetchers post.
	 */
	private int status=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_main);
		ViewUtils.inject(this);
		intent=getIntent();
		initView();
		initThread();

	}

	/**
	 * Builds one Runnable per feed; each getX() method wraps that same instance in a fresh Thread,
	 * so these must exist before any load starts.
	 */
	public void initThread() {
		getTemplist = new getTempList();
		getnearby = new getNearby();
		getHot = new getHot();
	}

	public void getTempList() {
		Thread thread = new Thread(getTemplist);
		thread.start();
	}
	public void getnearbyList() {
		Thread thread = new Thread(getnearby);
		thread.start();
	}

	public void getHotList() {
		Thread thread = new Thread(getHot);
		thread.start();
	}

	private void initView() {
		list = new ArrayList<EventPojo>();
		tempList=new ArrayList<TempPojo>();
		nearbyList=new ArrayList<EventPojo>();
		HotList=new ArrayList<EventPojo>();
		// Hot tab is selected first; the city label keeps its placeholder until onEventMainThread
		// sets the real city.
		setTitle_bg(false);
		city_view.setText("正在定位");
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(status==0){
					// Row 0 is skipped, and row n opens HotList item n-1; for example, tapping row
					// 3 opens HotList.get(2).
					if(HotList.size()>0&&position!=0){
						EventPojo pojo=position<1?HotList.get(position):HotList.get(position-1);
						mBundle.putSerializable("pojo", pojo);
						intent.putExtras(mBundle);
						intent.setClass(EventMainActivity.this, EventContentActivity.class);
						startActivity(intent);
					}
				}else{
					// In the nearby tab, rows map straight onto nearbyList indexes.
					if(nearbyList.size()>0){
						mBundle.putSerializable("pojo", nearbyList.get(position));
						intent.putExtras(mBundle);
						intent.setClass(EventMainActivity.this, EventContentActivity.class);
						startActivity(intent);
					}
				}
				
			}
		});
		eventMainAdapter = new EventMainAdapter(this,W);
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
		if (!mHasRequestedMore) {
			// Example: firstVisible 8 and visible 5 give 13, which is at least a total of 13; with
			// page 1 and a page max of 3, page becomes 2 and one fetch starts.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount && (page + 1) <= (status == 0 ? pageMax : nearbyPageMax)) {
				page++;
				mHasRequestedMore = true;
				switch (status) {
				case 0:
					getHotList();
					break;
				case 1:
					getnearbyList();
					break;
				}
			}
		}
	}
	public void setTitle_bg(boolean unonclick){
		// A tab switch only resets paging; the lists keep their data.
		page=1;
		if(unonclick){
			status=1;
			title_host.setBackgroundResource(R.drawable.event_tag_left_unonclick);
			title_host.setTextColor(getResources().getColor(R.color.event_main_blue));
			title_nearby.setBackgroundResource(R.drawable.event_tag_right_onclick);
			title_nearby.setTextColor(getResources().getColor(R.color.white));
		}else{
			status=0;
			title_host.setBackgroundResource(R.drawable.event_tag_left_onclick);
			title_host.setTextColor(getResources().getColor(R.color.white));
			title_nearby.setBackgroundResource(R.drawable.event_tag_right_unonclick);
			title_nearby.setTextColor(getResources().getColor(R.color.event_main_blue));
		}
	}
	@Override
	public void onRefresh() {
		if(isConnect()){
			  // Setting the flag blocks scroll paging during the one-second delay and the fetch.
			  mHasRequestedMore = true;
			    new Handler().postDelayed(new Runnable() {
		            @Override public void run() {
		            	page=1;
		            	switch(status){
		            	case 0:
		            		// The hot tab refetches the temp list too, because handler case 1
		            		// binds both lists together.
		            		list.clear();
		  				  HotList.clear();
		  				  getTempList();
		  				  getHotList();
		            		break;
		            	case 1:
		            		nearbyList.clear();
		            		getnearbyList();
		            		break;
		            	}
		                
		            }
		        }, 1000);
		}else{
			// When offline, message 1 rebinds the existing data and stops the spinner.
			handler.sendEmptyMessage(1);
		}
		
	}
	@Override
	@OnClick({R.id.city_layout,R.id.title_host,R.id.title_nearby})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_layout:
			intent.setClass(this, SwitchCityActivity.class);
			startActivity(intent);
			break;
		case R.id.title_host:
			setTitle_bg(false);
			// Reattaches eventMainAdapter with whatever data it already holds; no fetch starts
			// here.
			listview.setAdapter(eventMainAdapter);
			break;
		case R.id.title_nearby:
			setTitle_bg(true);
			eventAdapter.setListAdapter(nearbyList);
			listview.setAdapter(eventAdapter);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				// Can arrive twice per load, once from the temp list and once from the hot list.
				// Each time it rebinds with the lists as they are, and it sets the adapter only
				// when it is not already attached.
				if(HotList.size()>0){
					Log.i("test",tempList.size()+"==");
					eventMainAdapter.setListAdapter(HotList,FirstNumber,tempList);
					if(listview.getAdapter()==null||listview.getAdapter()!=eventMainAdapter){
						listview.setAdapter(eventMainAdapter);
					}
					
				}
				if (mHasRequestedMore) {
	        		mHasRequestedMore = false;
	        	}
				mSwipeLayout.setRefreshing(false);
				break;
			case 3:
				startLogin();
				break;
			case 4:
				// Only refreshes the nearby adapter's data; the list shows it once the nearby
				// tab's onClick attaches it.
				eventAdapter.setListAdapter(nearbyList);
				if (mHasRequestedMore) {
	        		mHasRequestedMore = false;
	        	}
				mSwipeLayout.setRefreshing(false);
				break;
			}

		}

	};

	public void onEventMainThread(EventMainActivity event) {
		// Reloads all three feeds for app.getCity() from page 1 at once; when offline nothing
		// changes.
		if (isConnect()) {
			city = app.getCity();
			city_view.setText(city);
			list.clear();
			nearbyList.clear();
			HotList.clear();
			page = 1;
			getTempList();
			getnearbyList();
			getHotList();
		}
	}
	public void MyOnDestroy(){
		// Unregisters only when eventBus is set.
		if (eventBus != null) {
			eventBus.unregister(this);
		}
	}

	/**
	 * Reads page and city when the thread runs, not when it is started. setEventJson receives the
	 * current HotList, and its result replaces the field. A reply is only shown while the hot tab
	 * is selected.
	 */
	class getHot implements Runnable {
		
		@Override
		public void run() {
			Map<String, String> map;
			try {
				map = new HashMap<String, String>();
				map.put("pageNo", page + "");
				map.put("city", city);
				String json = YiQiWanTools.doGET("http://www.studyapp.example/api/activity/hot_activities",
						map, EventMainActivity.this);
				JSONObject obj = new JSONObject(json);
				if (obj.getString("result").equals("1")) {
					EventListJson listJson = new EventListJson();
					HotList = listJson.setEventJson(HotList, json);
					pageMax = listJson.getPageMax();
					if(status==0){
						handler.sendEmptyMessage(1);
					}
				} else {
					// Code 1001 sends message 3, which calls startLogin; thread is given a new,
					// unstarted Thread over this Runnable.
					if(obj.toString().contains("errCode")&&obj.getString("errCode").equals("1001")){
						thread = new Thread(getHot);
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}

		}
	}
	
	class getNearby implements Runnable {
		@Override
		public void run() {
			Map<String, String> map;
			try {
				map = new HashMap<String, String>();
				map.put("city", city);
				// Sent as "latitude,longitude" from spf, with "0" for each missing value, for
				// example "0,0".
				map.put(
						"gps",
						spf.getString("Latitude", "0") + ","
								+ spf.getString("Longitude", "0"));
				map.put("pageNo", page + "");
				String json = YiQiWanTools.doGET("http://www.studyapp.example/api/activity/nearby_activities",
						map, EventMainActivity.this);
				JSONObject obj = new JSONObject(json);
				if (obj.getString("result").equals("1")) {
					EventListJson listJson = new EventListJson();
					nearbyList = listJson.setEventJson(nearbyList, json);
					nearbyPageMax = listJson.getPageMax();
					if(status==1){
						handler.sendEmptyMessage(4);
					}
				} else {
					if(obj.toString().contains("errCode")&&obj.getString("errCode").equals("1001")){
						thread = new Thread(getnearby);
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
	 
	/**
	 * 获取临时活动列表
	 *
	 */
	class getTempList implements Runnable {
		@Override
		public void run() {
			Map<String, String> map;
			try {
				// Cleared before the request and replaced by the parsed data; if the request fails
				// it stays empty. Exceptions here are only printed, with no handler message.
				tempList.clear();
				map = new HashMap<String, String>();
				String json = YiQiWanTools.doGET("http://www.studyapp.example/api/temp_activity/list",
						map, EventMainActivity.this);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("result").equals("1")) {
					tempList= JSON.parseArray(jsonObject.getString("data"), TempPojo.class);
					if(status==0){
						handler.sendEmptyMessage(1);
					}
				}  else {
					if(jsonObject.toString().contains("errCode")&&jsonObject.getString("errCode").equals("1001")){
						thread = new Thread(getTemplist);
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
