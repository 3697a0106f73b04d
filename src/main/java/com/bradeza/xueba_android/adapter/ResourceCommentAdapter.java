/*
 * Feeds a list with one resource as a fixed header row followed by its comment messages. Position
 * 0 always maps to the resource and uses the title layout, and every later position p shows
 * message p-1 with the comment layout, so the row count is the message count plus one. getView
 * inflates a layout only when no recycled view is passed in, caches the looked-up child views in a
 * holder stored as the view's tag, and then fills them. setListAdapter replaces the messages and
 * asks for a redraw.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.xueba_android.ImageActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.pojo.ResourcePojo;
import com.bradeza.xueba_android.utils.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class ResourceCommentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mcontext = null;
	/**
	 * One Intent is shared by every header click; each click adds its extras to it and then starts
	 * the image viewer with it.
	 */
	private Intent intent = new Intent();
	private ResourcePojo resourcePojo;
	
	/**
	 * The adapter owns this list of comment messages and fills it only through setListAdapter, so
	 * it starts empty and the list then shows just the header.
	 */
	private List<MessagePojo> list;

	public ResourceCommentAdapter(Context context, ResourcePojo work_listPojo) {
		this.mcontext = context;
		this.resourcePojo = work_listPojo;
		this.mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<MessagePojo>();
	}

	public int getCount() {
		// The extra row is the resource header: with 3 messages the list has 4 rows, and with none
		// it still shows the header.
		return list.size() + 1;
	}

	/**
	 * Position 0 is the header, the resource; the comments are shifted by one, as in getView.
	 */
	public Object getItem(int position) {
		return position == 0 ? resourcePojo : list.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null; // 声明一个 holder句柄
		Title_ViewHolder title_holder = null;
		// The type decides which layout is inflated and which holder class a recycled view's tag
		// is cast to, so a recycled view must come from a row of the same type.
		final int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 0) { // 头部
				convertView = mInflater.inflate(R.layout.resource_title, null);
				// 直接把holder 分配空间
				title_holder = new Title_ViewHolder();
				// 这里 //findViewById
				title_holder.imageView = (ImageView) convertView
						.findViewById(R.id.image);
				title_holder.content = (TextView) convertView
						.findViewById(R.id.content);
				title_holder.time = (TextView) convertView
						.findViewById(R.id.time);
				title_holder.name = (TextView) convertView
						.findViewById(R.id.name);
				title_holder.headImg = (CircularImage) convertView
						.findViewById(R.id.headImg);
				title_holder.title_text = (TextView) convertView
						.findViewById(R.id.title_text);
				// 一个view 上面设置标记
				convertView.setTag(title_holder);
			} else { // content
				convertView = mInflater.inflate(
						R.layout.resource_comment_adapter, null);
				// 直接把holder 分配空间
				holder = new ViewHolder();
				// 这里 //findViewById
				holder.headImg = (CircularImage) convertView
						.findViewById(R.id.headImg);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.p_content = (TextView) convertView
						.findViewById(R.id.p_content);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.layout);
				// 一个view 上面设置标记
				convertView.setTag(holder);
			}

		} else {
			if (type == 0) { // 头部
				// 在通过view 得到holder
				title_holder = (Title_ViewHolder) convertView.getTag();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		if (type == 0) { // 头部
			title_holder.name.setText(resourcePojo.getName());
			// An empty title hides the title view instead of showing blank text; getTitle_name
			// must not return null here, or equals throws.
			if(!resourcePojo.getTitle_name().equals("")){
				title_holder.title_text.setText(resourcePojo.getTitle_name());
			}else{
				title_holder.title_text.setVisibility(View.GONE);
			}
			// An OutOfMemoryError while loading the avatar is caught so that the remaining header
			// fields are still bound.
			try {
				setPicassoImg(mcontext,
						resourcePojo.getHead_img(),
						title_holder.headImg, R.drawable.headpic,true);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			// Only the first path is shown as the preview, and only when at least one path exists;
			// with an empty path list no click listener is attached.
			if(resourcePojo.getResPath().size() > 0){
				try {
					setPicassoImg(mcontext,resourcePojo.getResPath().get(0),title_holder.imageView, R.drawable.imgmr,true);
				} catch (OutOfMemoryError e) {
					System.gc();
				}
				title_holder.imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The viewer starts at index 0 with the full path list; the cast requires
						// getResPath to return an ArrayList, otherwise it throws
						// ClassCastException.
						bundle.putInt("item", 0);
						bundle.putStringArrayList("list", (ArrayList<String>) resourcePojo.getResPath());
						intent.putExtras(bundle);
						intent.setClass(mcontext, ImageActivity.class);
						mcontext.startActivity(intent);
					}
				});
			}
			title_holder.time.setText(resourcePojo.getTime());
			title_holder.content.setText(resourcePojo.getContent());
		} else { // content
			// Positions are offset by the header, so position 1 binds message 0.
			MessagePojo messagePojo = list.get(position - 1);
			// Concatenating an empty string turns a null name into the text "null" instead of
			// passing null to setText.
			holder.name.setText(messagePojo.getName() + "");
			holder.time.setText(messagePojo.getTime());
			holder.p_content.setText(messagePojo.getP_content());
			try {
				setPicassoImg(mcontext,
						messagePojo.getHead_img(), holder.headImg, R.drawable.headpic,true);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		return convertView;
	}

	// 多行不同的样式
	static final class ViewHolder {
		TextView name;
		TextView time;
		CircularImage headImg;
		TextView p_content;
		LinearLayout layout;
	}

	static final class Title_ViewHolder {
		TextView title_text;
		TextView name;
		TextView time;
		TextView content;
		CircularImage headImg;
		ImageView imageView;
	}

	@Override
	public int getViewTypeCount() { // 这个是最多有多少种样式
		// There are two layouts, header and comment, so getItemViewType must only return 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) { // 每次判断是不是这个样式的值
		// 这里头部是0 剩下的是1行
		int viewType;
		if (position == 0) {
			viewType = 0;
		} else {
			viewType = 1;
		}
		return viewType;
	}
	
	public void setListAdapter(List<MessagePojo> plist) {
		// Copying into the owned list means later changes to the caller's list do not reach the
		// rows until this method is called again.
		list.clear();
		list.addAll(plist);
		notifyDataSetChanged();
	}

}
