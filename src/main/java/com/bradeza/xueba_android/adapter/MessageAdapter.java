package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.xueba_android.R;

/**
 * Fixed menu rows from parallel name and icon arrays, with unread badges read from the "xueba"
 * preferences.
 */
@SuppressLint("InflateParams")
public class MessageAdapter extends BaseAdapter {
	private String[] nameList;
	private int[] imgList;
	private LayoutInflater mInflater;
	private SharedPreferences spf;
	private Context mcontext = null;

	public MessageAdapter(Context context) {
		this.mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		spf=mcontext.getSharedPreferences("xueba", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// setListAdapter must be called before the list asks for a count, or nameList is still
		// null.
		return nameList.length;
	}

	@Override
	public Object getItem(int position) {
		return nameList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Title_ViewHolder title_holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.message_title, null);
			title_holder = new Title_ViewHolder();
			title_holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			title_holder.content = (TextView) convertView.findViewById(R.id.text);
			title_holder.message_tag=(ImageView) convertView.findViewById(R.id.message_tag);
			convertView.setTag(title_holder);
		} else {
			title_holder = (Title_ViewHolder) convertView.getTag();
		}
		
		// Only rows 0 and 2 have badge flags; other rows never show the badge.
		switch (position) {
		case 0:
			if(spf.getBoolean("comment_mess", false)){
				title_holder.message_tag.setVisibility(View.VISIBLE);
			}
			else{
				title_holder.message_tag.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(spf.getBoolean("chat_mess", false)){
				title_holder.message_tag.setVisibility(View.VISIBLE);
			}
			else{
				title_holder.message_tag.setVisibility(View.GONE);
			}
			break;
		default:
			title_holder.message_tag.setVisibility(View.GONE);
			break;
		}
		// imgList must be at least as long as nameList, since position indexes both.
		title_holder.imageView.setImageResource(imgList[position]);
		title_holder.content.setText(nameList[position]);
		
		return convertView;
	}

	static final class Title_ViewHolder {
		ImageView imageView;
		TextView content;
		ImageView message_tag;
	}

	public void setListAdapter(String[] nameList, int[] imgList) {
		this.nameList = nameList;
		this.imgList = imgList;
		notifyDataSetChanged();
	}

	/**
	 * Adds size placeholder images after clearing the layout; size 0 just empties it.
	 */
	public void setTeacher(int size, LinearLayout teacher_layout) {
		teacher_layout.removeAllViews();
		for (int i = 0; i < size; i++) {
			ImageView image = new ImageView(mcontext);
			image.setBackgroundResource(R.drawable.ic_launcher);
			teacher_layout.addView(image);
		}
	}
}
