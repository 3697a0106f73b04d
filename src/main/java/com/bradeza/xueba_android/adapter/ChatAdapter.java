/*
 * Shows chat messages in two row layouts. Items whose type is "0" use chat_left, and all other
 * items use chat_right. Reporting two view types keeps recycled views for one layout apart from
 * the other, so each recycled view's tag always matches the holder class cast for its position.
 * setListAdapter replaces the messages and refreshes the list.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private Context mcontext = null;
	private LayoutInflater mInflater;
	private List<MessagePojo> list;

	public ChatAdapter(Context context) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder_left holder_left = null;
		ViewHolder_right holder_right = null;

		// The view type decides both which layout to inflate and which holder class to cast the
		// tag to.
		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {
				convertView = mInflater.inflate(R.layout.chat_left, null);

				holder_left = new ViewHolder_left();
				holder_left.headImg = (CircleImageView) convertView
						.findViewById(R.id.headImg);
				holder_left.content = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(holder_left);
			} else {
				convertView = mInflater.inflate(R.layout.chat_right, null);

				holder_right = new ViewHolder_right();
				holder_right.headImg = (CircleImageView) convertView
						.findViewById(R.id.headImg);
				holder_right.content = (TextView) convertView
						.findViewById(R.id.content);
				convertView.setTag(holder_right);
			}
		} else {
			// The list hands back only views of the same type, so the tag holds the matching
			// holder.
			if (type == 0) {
				holder_left = (ViewHolder_left) convertView.getTag();
			} else {
				holder_right = (ViewHolder_right) convertView.getTag();
			}
		}

		MessagePojo pojo = list.get(position);

		// If loading runs out of memory, a collection is requested and the row keeps whatever
		// avatar it showed before.
		try {
			if (type == 0) {
				holder_left.content.setText(pojo.getP_content());
				setPicassoImg(mcontext, pojo.getHead_img(),
						holder_left.headImg, R.drawable.headpic, true);
			} else {
				holder_right.content.setText(pojo.getP_content());
				setPicassoImg(mcontext, pojo.getHead_img(),
						holder_right.headImg, R.drawable.headpic, true);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the values returned by getItemViewType, which are 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// getType must not be null; for example "0" gives 0 (left layout), while "1" or any other
		// value gives 1 (right layout).
		return list.get(position).getType().equals("0") ? 0 : 1;
	}

	/**
	 * Copies the given messages into the adapter's own list, then notifies the view so it rebuilds
	 * its rows.
	 */
	public void setListAdapter(List<MessagePojo> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	static final class ViewHolder_left {
		TextView content;
		CircleImageView headImg;
	}

	static final class ViewHolder_right {
		TextView content;
		CircleImageView headImg;
	}
}
