/*
 * Shows the photo albums of one activity, whose id comes from the launching intent's "id" extra.
 * onCreate builds the views and creates the getPhotoList runnable. When online, it starts that
 * runnable on a new thread, which GETs the album list, parses it into list and posts a code to
 * handler. The handler runs on the main thread and binds the albums or shows the empty prompt,
 * toasts on failure (code 0), or calls startLogin for error 1001 (code 3). Tapping an album opens
 * EventPhotoActivity with that album's id and name.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeza.xueba_android.adapter.AlbumAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.AlbumPojo;
import com.bradeza.xueba_android.json.PhotoAlbumJson;
import com.bradeza.xueba_android.utils.MyListView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 活动相册
 *
 */
public class EventAlbumActivity extends BaseActivity implements View.OnClickListener {

	private AlbumAdapter albumAdapter;
	private List<AlbumPojo> list;
	private MyListView listview;
	private LinearLayout prompt;
	/**
	 * Empty until onCreate replaces it with the "id" extra; it is sent as the activityId query
	 * parameter.
	 */
	private String activityId = "";
	private getPhotoList getPhotolist;
	private Dialog mydialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_album);
		intent=getIntent();
		activityId=intent.getStringExtra("id");
		initView();
		// getEventList hands getPhotolist to a new Thread, so initThread has to run before it.
		initThread();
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
		LinearLayout include=(LinearLayout) findViewById(R.id.include);
		TextView title=(TextView) include.findViewById(R.id.question_name);
		title.setText(R.string.event_photo_title);
		include.findViewById(R.id.exit).setOnClickListener(this);
		prompt=(LinearLayout) findViewById(R.id.prompt);
		TextView name=(TextView) prompt.findViewById(R.id.show);
		name.setText("该活动暂时还没有图片哦~");
		list = new ArrayList<AlbumPojo>();
		listview = (MyListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This is the intent from getIntent, so its existing extras, such as "id", are
				// passed on to EventPhotoActivity together with the album fields.
				intent.putExtra("album_id", list.get(position).getId());
				intent.putExtra("album_name", list.get(position).getName());
				intent.setClass(EventAlbumActivity.this, EventPhotoActivity.class);
				startActivity(intent);
			}
		});
		// The adapter is attached to listview only when the first non-empty result arrives
		// (handler case 1).
		albumAdapter = new AlbumAdapter(this);
		

	}

	@Override
	public void onClick(View v) {
		finish();
	}
	
	class getPhotoList implements Runnable{

		@Override
		public void run() {
			try {
				Map<String, String> map=new HashMap<String, String>();
				map.put("activityId", activityId);
				String json=YiQiWanTools.doGET("http://www.campus-app.example/api/activity/activity_albums", map, EventAlbumActivity.this);
				JSONObject object=new JSONObject(json);
				// A result of "1" means success, an errCode of "1001" sends code 3 to start login,
				// and any other answer sends code 0. An exception is only printed, so no message
				// is posted and the screen stays as it was.
				if (object.getString("result").equals("1")) {
					PhotoAlbumJson pictureJson=new PhotoAlbumJson();
					// setJson receives the current list and its return value replaces the field
					// that the handler reads afterwards.
					list=pictureJson.setJson(list, json);
					handler.sendEmptyMessage(1);
				}else if (object.toString().contains("errCode")&&object.getString("errCode").equals("1001")) {
					thread=new Thread(getPhotolist);
					handler.sendEmptyMessage(3);	
				}else {
					handler.sendEmptyMessage(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	
	}
	@SuppressLint("HandlerLeak")
	private Handler handler =new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// mydialog exists only after case 2 has created it, and any exception from
				// dismissing is ignored.
				mydialog.dismiss();
			} catch (Exception e) {
				
			}
			switch (msg.what) {
			case 1:
				if (list.size()>0) {
					albumAdapter.setListAdapter(list);
					// The adapter is set once; later results only refresh its data through
					// setListAdapter.
					if (listview.getAdapter()==null) 
						listview.setAdapter(albumAdapter);
					prompt.setVisibility(LinearLayout.GONE);
				}else {
					prompt.setVisibility(LinearLayout.VISIBLE);
				}
			
				break;
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mydialog=YiQiWanTools.createLoadingDialog(EventAlbumActivity.this, "拼命加载");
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
}
