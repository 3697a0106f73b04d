/*
 * Shows a list of special events and lets the user refilter it by region. The first row also
 * carries three region buttons; a tap on one sets citystr and, if the region changed, starts
 * getCityEventList on a new thread. That worker fetches events for id and citystr and posts the
 * result to handler. On the main thread, handler replaces list, shows or hides prompt and
 * refreshes the rows. The list can therefore be filled in two ways: by setListAdapter from
 * outside, or by a region fetch inside the adapter.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeza.xueba_android.EventContentActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.json.EventListJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("InflateParams") public class SpecialEventAdapter extends BaseAdapter {

	private Context mcontext = null;     // 运行上下文
	private LayoutInflater mInflater;
	private Bundle mBundle;
	private Intent intent;
	private List<EventPojo> list;
	/**
	 * id is sent as the "id" query value on every region fetch; city is the region used when the
	 * third button is tapped.
	 */
	private String id,city;
	/**
	 * Labels for the three hot-key buttons; index 2 ("本地") is not sent as is but stands for the
	 * constructor's city.
	 */
	private String[] arr = { "江浙沪","珠三角","本地" };
	/**
	 * Hidden by handler when a fetched list has items and shown when it comes back empty.
	 */
	private LinearLayout prompt;
	
	
	public SpecialEventAdapter(Context context,String id,LinearLayout prompt,String city) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		this.list = new ArrayList<EventPojo>();
		this.id = id;
		this.prompt = prompt;
		this.mBundle = new Bundle();
		this.intent = new Intent();
		this.city = city;
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.special_event, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.hotKey = (LinearLayout) convertView.findViewById(R.id.hotKey);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.like_tag = (ImageView) convertView.findViewById(R.id.like_tag);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only row 0 carries the region buttons; other rows clear hotKey because a recycled view
		// may have been row 0 and still hold them.
		if (position == 0) {
			setHotKeys(holder.hotKey);
		}else {
			holder.hotKey.removeAllViews();
		}
		
		EventPojo event = list.get(position);
		
		holder.title.setText(event.getName());
		
		// An empty distance means the detail and username are shown instead; otherwise it is cut
		// to 4 characters, so "3.14159" shows as "3.14km" above the address.
		String distance = event.getDistance();
		if (distance.equals("")) {
			holder.address.setText(event.getDetail()+" "+event.getUsername());
		}else {
			if (distance.length() > 4) {
				distance = distance.substring(0,4);
			}
			holder.address.setText(distance+"km\n"+event.getAddress());
		}
		
		holder.number.setText(event.getFavorite());
		
		// The logo is preferred; when it is empty, the first entry of the image list is loaded
		// instead.
		if (!event.getLogo().equals("")) {
			setPicassoImg(mcontext, event.getLogo(), holder.img, R.drawable.imgmr, false);
		}else {
			setPicassoImg(mcontext,event.getImage_list().get(0), holder.img, R.drawable.imgmr, false);
		}
		
		// A collected value of "1" marks the event as liked.
		if (event.getCollected().equals("1")) {
			holder.like_tag.setImageResource(R.drawable.like_yes);
		}else {
			holder.like_tag.setImageResource(R.drawable.like);
		}
		
		holder.layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click can fire after handler has swapped in a shorter list, so the position
				// is checked against the current size before it is read.
				if (list.size() > position) {
					mBundle.putSerializable("pojo", list.get(position));
					intent.putExtras(mBundle);
					intent.setClass(mcontext, EventContentActivity.class);
					mcontext.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	static final class ViewHolder {
        LinearLayout layout,hotKey;
        TextView title,address,number;
        ImageView img,like_tag;
    }
	
	public void setHotKeys(LinearLayout hotKey) {
		hotKey.removeAllViews();
		for (int i = 0; i < arr.length; i++) {
			final int index = i;
			View item = LayoutInflater.from(mcontext).inflate(R.layout.event_hotkey_item,null);
			Button btn = (Button) item.findViewById(R.id.btn);
			btn.setText(arr[i]);
			btn.setBackgroundResource(R.drawable.hotkey_unonclick);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap refetches only when the chosen region differs from citystr, so
					// tapping the same button twice sends one request.
					if (index == 2 ) {
						if (!citystr.equals(city)) {
							citystr = city;
							new Thread(new getCityEventList()).start();
						}
					}else {
						if (!citystr.equals(arr[index])) {
							citystr = arr[index];
							new Thread(new getCityEventList()).start();
						}
					}
				}
			});
			hotKey.addView(item);
		}
	}
	
	/**
	 * The items are copied into the list the adapter currently holds, so a later clear of the
	 * caller's list does not empty the rows.
	 */
	public void setListAdapter(List<EventPojo> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public List<EventPojo> getList() {
		return list;
	}
	
	/**
	 * Holds the region chosen last; it starts empty, so the first tap on a region label always
	 * fetches.
	 */
	private String citystr = "";
	public String getCitystr() {
		return citystr;
	}
	
	/**
	 * Runs off the main thread and reads id and citystr when it starts, so a quick second tap can
	 * start a second request with the newer region.
	 */
	class getCityEventList implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				map.put("city", citystr);
				
				String json = YiQiWanTools.doGET("http://www.app-server.example/api/activity_special/activities_by_city", map,mcontext);
				
				// A "result" of "1" means success; any other value posts message 0, which shows a
				// busy toast. A network or JSON exception is only printed, so no message is
				// posted.
				if (new JSONObject(json).getString("result").equals("1")) {
					EventListJson eventListJson = new EventListJson();
					// 新的列表在主线程换上, 列表正在显示的数据不在这个线程里改
					handler.obtainMessage(1, eventListJson.setBannerJson(new ArrayList<EventPojo>(), json)).sendToTarget();
				}else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the adapter, where touching views is allowed.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(mcontext, "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The adapter now points at the parsed list rather than copying it; later calls to
				// getList or setListAdapter work on this new list.
				list = (List<EventPojo>) msg.obj;
				if (list.size() > 0) {
					prompt.setVisibility(View.GONE);
				}else {
					prompt.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
				break;
			}
		}
	};
}
