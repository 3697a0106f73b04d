/*
 * Supplies plain text rows for a dropdown of strings, one row per item. setListAdapter copies the
 * given strings into the internal list and refreshes the view. Each row's TextView is stored
 * directly as the view tag, so recycled rows skip the lookup.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradeza.xueba_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌页下拉选择 (城市或领域)
 */
@SuppressLint("InflateParams")
public class BrandSelectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> list;

	public BrandSelectAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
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
		TextView text;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, null);
			text = (TextView) convertView.findViewById(R.id.list_item_textview);
			// The tag holds the TextView itself rather than a holder object, which works because
			// each row has only one view to update.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		text.setText(list.get(position));
		return convertView;
	}

	public void setListAdapter(List<String> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
}
