/*
 * Feeds a list view with event rows, each showing a name, an optional description and a round head
 * image taken from an EventPojo. Rows come from a private list that setListAdapter replaces as a
 * whole, and getView recycles row views through a ViewHolder tag. setTeacher fills a caller's
 * LinearLayout with a given number of launcher-icon images, apart from the list.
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
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.utils.CircleImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ShopAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mcontext = null;
	private List<EventPojo> list;

	public ShopAdapter(Context context) {
		this.mcontext = context;
		this.mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<EventPojo>();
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up child views only for a fresh row; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shop_adapter,
					null);
			holder = new ViewHolder();
			holder.headImg = (CircleImageView) convertView
					.findViewById(R.id.headImg);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.description = (TextView) convertView
					.findViewById(R.id.description);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EventPojo user = list.get(position);

		holder.name.setText(list.get(position).getName());
		// Visibility is set in both branches because a recycled row may still be GONE from an
		// earlier item with empty content.
		if (user.getContent().equals(""))
			holder.description.setVisibility(View.GONE);
		else {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(user.getContent());
		}
		// On OutOfMemoryError the image load is dropped and a collection requested; the row is
		// returned with its texts already set.
		try {
			setPicassoImg(mcontext, user.getHead(), holder.headImg,
					R.drawable.headpic, true);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		return convertView;
	}

	static final class ViewHolder {
		CircleImageView headImg;
		TextView description;
		TextView name;
	}

	public void setListAdapter(List<EventPojo> list) {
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
		// Removing the old views first means each call leaves exactly i images.
		teacher_layout.removeAllViews();
		for (int j = 0; j < i; j++) {
			ImageView image = new ImageView(mcontext);
			image.setBackgroundResource(R.drawable.ic_launcher);
			teacher_layout.addView(image);
		}
	}
}
