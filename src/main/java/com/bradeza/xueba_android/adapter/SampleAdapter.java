/*
 * Shows one row per resource, pairs each row by index with a teacher entry, and opens either a
 * login screen or the resource's comment screen when a row is tapped. getView reuses a recycled
 * row through the ViewHolder kept in its tag. It then fills the title, name, time, avatar and
 * preview image and attaches the click handler. setListAdapter replaces both lists together and
 * refreshes the rows. A stored cookie in the preferences decides which screen a tap opens.
 */
package com.bradeza.xueba_android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradeza.xueba_android.LoginPhoneActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.ResourceCommentActivity;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.pojo.ResourcePojo;
import com.bradeza.xueba_android.pojo.TeacherPojo;
import com.bradeza.xueba_android.utils.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class SampleAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ResourcePojo> list;
	/**
	 * This list runs parallel to list: row i uses resource i and teacher i, so it must hold at
	 * least as many entries as list, or getView throws IndexOutOfBoundsException.
	 */
	private List<TeacherPojo> teacherlist;
	/**
	 * These are the "xueba" preferences, read again on every tap to look up the cookie.
	 */
	private SharedPreferences spf;
	private Intent intent = new Intent();
	public SampleAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.list = new ArrayList<ResourcePojo>();
		this.teacherlist = new ArrayList<TeacherPojo>();
		spf = mContext.getSharedPreferences("xueba", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// The row count comes from the resources only; teacher entries beyond that count are never
		// shown.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_sample, parent,
					false);
			vh = new ViewHolder();
			vh.panel_content = (RelativeLayout) convertView.findViewById(R.id.panel_content);
			vh.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			vh.txtLineOne = (ImageView) convertView.findViewById(R.id.txt_line1);
			vh.title_name = (TextView) convertView.findViewById(R.id.title_name);
			vh.headImg = (CircularImage) convertView.findViewById(R.id.headImg);
			vh.name = (TextView) convertView.findViewById(R.id.name);
			vh.time = (TextView) convertView.findViewById(R.id.time);
			vh.teacher_layout = (LinearLayout) convertView.findViewById(R.id.teacher_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ResourcePojo resourcePojo = list.get(position);
		vh.title_name.setText(resourcePojo.getTitle_name());
		vh.name.setText(resourcePojo.getName());
		vh.time.setText(resourcePojo.getTime());
		final TeacherPojo teacherPojo = teacherlist.get(position);
		// If loading the avatar runs out of memory, the preview step is skipped, but the click
		// handler below is still attached.
		try {
			setPicassoImg(mContext, resourcePojo.getHead_img(), vh.headImg, R.drawable.headpic,true);
			// With no resource path the preview shows the headpic drawable; otherwise the first
			// path is loaded through setPicassoImg with imgmr.
			if(resourcePojo.getResPath().size() == 0){
				vh.txtLineOne.setImageResource(R.drawable.headpic);
			}
			else{
				setPicassoImg(mContext,resourcePojo.getResPath().get(0),vh.txtLineOne, R.drawable.imgmr,false);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		vh.panel_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing or empty cookie counts as logged out, so the login screen opens with
				// status false instead of the comment screen.
				if(spf.getString("cookie", "").equals("")){
					intent.putExtra("status",false);
					intent.setClass(mContext, LoginPhoneActivity.class);
					mContext.startActivity(intent);
				}else{
					Bundle mBundle = new Bundle();
					// The resource and its paired teacher go to the comment screen as Serializable
					// extras, together with isWork set to false.
					mBundle.putSerializable("ResourcePojo", resourcePojo);
					mBundle.putSerializable("teacherPojo", teacherPojo);					
					mBundle.putBoolean("isWork",false);
					intent.putExtras(mBundle);
					intent.setClass(mContext, ResourceCommentActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	public void setListAdapter(List<ResourcePojo> plist,List<TeacherPojo> teacherplist) {
		// Both lists are replaced before a single refresh so that the index pairing holds on the
		// next bind.
		list.clear();
		list.addAll(plist);
		teacherlist.clear();
		teacherlist.addAll(teacherplist);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView txtLineOne;
		CircularImage headImg;
		TextView name;
		TextView time;
		TextView title_name;
		RelativeLayout panel_content;
		LinearLayout teacher_layout;
		RelativeLayout layout;
	}
}
