/*
 * Pages through prebuilt views for a carousel. instantiateItem adds the view at a position to the
 * ViewPager and returns it as the page key, and destroyItem removes that same view. setListAdapter
 * keeps the caller's list itself and does not notify the pager.
 */
package com.bradeza.xueba_android.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图, 页面是已经做好的 View
 */
public class ImageSwitherAdapter extends PagerAdapter {

	List<View> list = new ArrayList<View>();

	public void setListAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView(list.get(position));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches its key because the key is the page view itself.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
