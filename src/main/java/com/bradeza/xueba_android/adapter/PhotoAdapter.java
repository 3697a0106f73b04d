/*
 * Feeds a list view whose first row is the album title passed to the constructor and whose
 * remaining rows each show one photo from a private list. getCount, getItemViewType and getView
 * all use the same shift: row 0 is the title, and row n shows list element n - 1. Two view types
 * keep the title layout and the photo layout from being recycled into each other.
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
import com.bradeza.xueba_android.domain.PhotoPojo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class PhotoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mcontext = null;
	private List<PhotoPojo> list;
	private String album_name;

	public PhotoAdapter(Context context, String album_name) {
		this.mcontext = context;
		this.mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<PhotoPojo>();
		this.album_name = album_name;
	}

	@Override
	public int getCount() {
		// One extra row for the title; e.g. 3 photos give 4 rows, and an empty list still shows
		// the title.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// 第0行是相册标题, 其余行与 getView 一样按 position - 1 取图片
		return position == 0 ? album_name : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Title_ViewHolder title_holder = null;
		// The type is read first because both the layout to inflate and the holder class in the
		// tag depend on it; the list view only hands back a convertView of the same type.
		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {
				convertView = mInflater.inflate(R.layout.photo_title_adapter,
						null);
				title_holder = new Title_ViewHolder();
				title_holder.title = (TextView) convertView
						.findViewById(R.id.title);

				convertView.setTag(title_holder);
			} else {
				convertView = mInflater.inflate(
						R.layout.photo_content_adapter, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.image);

				convertView.setTag(holder);
			}

		} else {
			if (type == 0) {
				title_holder = (Title_ViewHolder) convertView.getTag();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}

		if (type == 0) {
			title_holder.title.setText(album_name);
		} else {
			// Shift past the title row: position 1 reads list index 0.
			PhotoPojo photo = list.get(position - 1);
			try {
				setPicassoImg(mcontext, photo.getImgPath(), holder.img,
						R.drawable.imgmr,false);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		return convertView;
	}

	static final class ViewHolder {
		ImageView img;
	}

	static final class Title_ViewHolder {
		TextView title;
	}

	@Override
	public int getViewTypeCount() {
		// Must match getItemViewType, which returns only 0 or 1.
		return 2;
	}

	// 第一行为相册标题，其余为图片
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	public void setListAdapter(List<PhotoPojo> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
}
