/*
 * Feeds a list view with message rows, each showing a name, a time, two content texts and a round
 * head image loaded through the base class's setPicassoImg with headpic as the fallback. Rows come
 * from a private list that setListAdapter replaces as a whole before asking the view to redraw,
 * and getView reuses recycled rows through a ViewHolder kept as the row's tag. setTeacher works
 * apart from the list, filling a caller's LinearLayout with a given number of launcher-icon
 * images.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageResourceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mcontext = null;
	/**
	 * Owned by the adapter; setListAdapter copies elements into it, so later edits to the caller's
	 * list are not seen until the next call.
	 */
	private List<MessagePojo> list;

	public MessageResourceAdapter(Context context) {
		this.mcontext = context;
		this.mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<MessagePojo>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id names a slot, not a message, and it changes
		// meaning when the list is replaced.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is nothing to recycle: inflate the row once and cache its
		// child views in a ViewHolder tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.message_resource_adapter, null);
			holder = new ViewHolder();
			holder.headImg = (CircleImageView) convertView
					.findViewById(R.id.headImg);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.p_content = (TextView) convertView
					.findViewById(R.id.p_content);
			holder.y_content =(TextView) convertView
					.findViewById(R.id.y_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		holder.time.setText(list.get(position).getTime());
		holder.p_content.setText(list.get(position).getP_content());
		holder.y_content.setText(list.get(position).getY_content());
		// An OutOfMemoryError while loading the image is caught and a collection requested, so the
		// row is still returned with its texts filled.
		try {
			setPicassoImg(mcontext, list.get(position).getHead_img(),
					holder.headImg, R.drawable.headpic, true);

		} catch (OutOfMemoryError e) {
			System.gc();
		}
		return convertView;
	}

	static final class ViewHolder {
		CircleImageView headImg;
		TextView name;
		TextView p_content;
		TextView y_content;
		TextView time;
	}

	public void setListAdapter(List<MessagePojo> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 往添加TeacherLayout下添加教师图片
	 * 
	 * @param i
	 *            图片的数量
	 */
	public void setTeacher(final int i, LinearLayout teacher_layout) {
		// Old images are removed first, so repeated calls leave exactly i images; an i of zero or
		// less leaves the layout empty.
		teacher_layout.removeAllViews();
		for (int j = 0; j < i; j++) {
			ImageView image = new ImageView(mcontext);
			image.setBackgroundResource(R.drawable.ic_launcher);
			teacher_layout.addView(image);
		}
	}
}
