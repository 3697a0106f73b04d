/*
 * Adapts a list of AlbumPojo items for a list view, showing each album's cover, name and creation
 * time. setListAdapter copies the given items into the adapter's own list and notifies the view.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag.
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
import com.bradeza.xueba_android.domain.AlbumPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动相册列表: 封面、相册名、创建时间
 */
@SuppressLint("InflateParams")
public class AlbumAdapter extends BaseAdapter {

	private Context mcontext;
	private LayoutInflater mInflater;
	private List<AlbumPojo> list;

	public AlbumAdapter(Context context) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<AlbumPojo>();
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
		// A new row is inflated and its three child views are cached only when the list view
		// offers no recycled row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.event_album_adapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumPojo album = list.get(position);
		holder.name.setText(album.getName());
		holder.time.setText(album.getCreateTime());
		// The cover loads through the base class at list-image size. An OutOfMemoryError is caught
		// and only triggers System.gc(), and the row is still returned.
		try {
			setPicassoImg(mcontext, album.getCover(), holder.img, R.drawable.imgmr, false);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		return convertView;
	}

	static final class ViewHolder {
		ImageView img;
		TextView name, time;
	}

	/**
	 * Clears and refills the same internal list instance, so the caller's list object is not kept.
	 */
	public void setListAdapter(List<AlbumPojo> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
}
