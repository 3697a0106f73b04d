/*
 * Shows a list of children, one row each with name, gender, birthday and avatar, and marks the
 * rows whose id is in a selection list. setListAdapter swaps the data without notifying the view,
 * while setBabyList swaps the selection and calls notifyDataSetChanged. After new data, callers
 * must therefore call setBabyList or notify the view themselves before the rows refresh.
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
import com.bradeza.xueba_android.domain.BabyPojo;
import com.bradeza.xueba_android.utils.CircleImageView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子的列表
 *
 */
@SuppressLint("InflateParams")
public class BabyAdapter extends BaseAdapter {

	private Context mcontext = null;
	private LayoutInflater mInflater;
	private List<BabyPojo> list;
	/**
	 * Ids of the selected children, compared against each BabyPojo.getId().
	 */
	private ArrayList<String> babyList;

	public BabyAdapter(Context context) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<BabyPojo>();
		babyList = new ArrayList<String>();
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
		ViewHolder viewHolder = null;

		// A new row is inflated only when there is no recycled view; recycled views reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.person_content_adapter,
					null);
			viewHolder = new ViewHolder();
			viewHolder.headImg = (CircleImageView) convertView
					.findViewById(R.id.img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.sex = (TextView) convertView.findViewById(R.id.sex);
			viewHolder.dath = (TextView) convertView.findViewById(R.id.dath);

			viewHolder.select = (ImageView) convertView
					.findViewById(R.id.select);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BabyPojo pojo = list.get(position);

		// Turns the stored gender value into display text.
		String sex = YiQiWanTools.SexUntil(pojo.getBabyGender());

		viewHolder.name.setText("宝宝姓名：" + pojo.getBabyName());
		viewHolder.sex.setText("宝宝性别：" + sex);
		viewHolder.dath.setText("宝宝生日：" + pojo.getBabyDath());

		// If loading runs out of memory, a collection is requested and the row is returned without
		// a new avatar.
		try {
			setPicassoImg(mcontext, pojo.getHeadImg(), viewHolder.headImg,
					R.drawable.headpic, true);
		} catch (OutOfMemoryError e) {
			System.gc();
		}

		// With no selection every mark is hidden; otherwise a row shows its mark only when its id
		// is in babyList.
		if (babyList.size() == 0) {
			viewHolder.select.setVisibility(View.INVISIBLE);
		} else {
			if (babyList.contains(pojo.getId())) {
				viewHolder.select.setVisibility(View.VISIBLE);
			} else {
				viewHolder.select.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * 加载孩子的LIST
	 * 
	 * @param list
	 */
	public void setListAdapter(List<BabyPojo> list) {
		// The caller's elements are copied into this adapter's own list, so later changes to the
		// caller's list do not add or remove rows here.
		this.list.clear();
		this.list.addAll(list);
	}

	/**
	 * 把选中的孩子放入ISLIST
	 * 
	 * 
	 */
	public void setBabyList(ArrayList<String> list) {
		this.babyList.clear();
		this.babyList.addAll(list);
		notifyDataSetChanged();
	}

	static final class ViewHolder {
		CircleImageView headImg;
		TextView name;
		TextView sex;
		TextView dath;
		ImageView select;
	}
}
