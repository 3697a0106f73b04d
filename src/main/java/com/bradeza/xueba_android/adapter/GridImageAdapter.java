/*
 * Drives an image grid whose entries are local file paths, remote addresses, or the
 * "camera_default" marker. The marker cell shows a camera icon and, when tapped, starts
 * ApplyPhotoActivity for a result with the current real entries. Other cells load from disk when
 * the path names an existing file, and otherwise through the base class loader. getList exposes
 * the internal list itself.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.bradeza.xueba_android.ApplyPhotoActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * 作品图片九宫格: 本地路径或网络地址; "camera_default" 为添加图片的按钮
 */
@SuppressLint("InflateParams")
public class GridImageAdapter extends BaseAdapter {

	private Context mcontext;
	private LayoutInflater mInflater;
	private ArrayList<String> list;

	public GridImageAdapter(Context context) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<String>();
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
			convertView = mInflater.inflate(R.layout.item_grid_image, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = list.get(position);
		// The marker must match exactly here, while the filter below drops any entry that merely
		// contains "default".
		if (path.equals("camera_default")) {
			holder.img.setImageResource(R.drawable.camera_icon);
			// 点击添加图片: 与封面按钮一样打开选图页
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marker entries are left out so the picker sees only real images, e.g.
					// [a.jpg, camera_default] sends [a.jpg].
					ArrayList<String> dataList = new ArrayList<String>();
					for (String s : list) {
						if (!s.contains("default")) {
							dataList.add(s);
						}
					}
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("dataList", dataList);
					Intent intent = new Intent(mcontext, ApplyPhotoActivity.class);
					intent.putExtras(bundle);
					((Activity) mcontext).startActivityForResult(intent, 1);
				}
			});
		} else {
			// A recycled view may come from the marker cell, so image cells clear the listener and
			// disable clicks.
			holder.img.setOnClickListener(null);
			holder.img.setClickable(false);
			try {
				File file = new File(path);
				if (file.exists()) {
					Picasso.with(mcontext).load(file).placeholder(R.drawable.imgmr).error(R.drawable.imgerror).resizeDimen(R.dimen.image_width, R.dimen.image_height).centerInside().tag(mcontext).into(holder.img);
				} else {
					setPicassoImg(mcontext, path, holder.img, R.drawable.imgmr, false);
				}
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		return convertView;
	}

	static final class ViewHolder {
		ImageView img;
	}

	public void setListAdapter(ArrayList<String> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public ArrayList<String> getList() {
		return list;
	}
}
