/*
 * Fills a grid of topics from SpecialPojo items, each cell showing a cover and a name. Cells are
 * recycled through a ViewHolder in the view tag. Covers load through the base class at list-image
 * size with a default placeholder. setListAdapter swaps in new data by copying it into the
 * adapter's own list.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.SpecialPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页专题格子: 封面和专题名
 */
@SuppressLint("InflateParams")
public class FoundAdapter extends BaseAdapter {

	private Context mcontext;
	private LayoutInflater mInflater;
	private List<SpecialPojo> list;

	public FoundAdapter(Context context) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<SpecialPojo>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.found_adapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpecialPojo special = list.get(position);
		holder.title.setText(special.getName());
		// An OutOfMemoryError while loading the image is caught and answered with System.gc(), so
		// the cell still shows its name.
		try {
			setPicassoImg(mcontext, special.getCover(), holder.img, R.drawable.imgmr, false);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		return convertView;
	}

	static final class ViewHolder {
		ImageView img;
		TextView title;
	}

	/**
	 * Clearing and adding into the existing list keeps the reference stable, so later changes to
	 * the caller's list do not reach the grid until that list is passed in again.
	 */
	public void setListAdapter(List<SpecialPojo> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
}
