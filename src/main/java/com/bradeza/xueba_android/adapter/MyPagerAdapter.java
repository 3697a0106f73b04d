/*
 * Shows one full-screen image per page from a list of image addresses. Each instantiateItem
 * inflates a fresh page, loads the address through getHTTPUrl with placeholder and error images,
 * adds the page to the container and returns the view as the page key. isViewFromObject compares
 * that key by identity, and destroyItem removes it. The list from the constructor is held by
 * reference.
 */
package com.bradeza.xueba_android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;

/**
 * 全屏看图, 每页一张图片
 */
public class MyPagerAdapter extends PagerAdapter {

	private Context mcontext;
	private LayoutInflater mInflater;
	private ArrayList<String> list;

	public MyPagerAdapter(Context context, ArrayList<String> list) {
		mcontext = context;
		mInflater = LayoutInflater.from(mcontext);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mInflater.inflate(R.layout.image_pager, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		try {
			Picasso.with(mcontext).load(YiQiWanTools.getHTTPUrl(list.get(position))).placeholder(R.drawable.imgmr).error(R.drawable.imgerror).tag(mcontext).into(imageView);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
