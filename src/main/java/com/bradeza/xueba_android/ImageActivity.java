/*
 * Full-screen viewer that pages through the image list passed in the extras. It starts at index
 * item and shows the position as a counter in the title.
 */
package com.bradeza.xueba_android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.MyPagerAdapter;
import com.bradeza.xueba_android.base.BaseActivity;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity implements View.OnClickListener {
	private ArrayList<String> list;
	private int item = 0;
	private Intent intent;
	@ViewInject(R.id.title_name)
	private TextView title_name;
	@ViewInject(R.id.pager)
	private ViewPager pager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look);
		ViewUtils.inject(this);
		intent = getIntent();
		Bundle bn = intent.getExtras();
		// Both the item and list extras are required; a missing list makes list.size() throw in
		// initView.
		item = bn.getInt("item");
		list = (ArrayList<String>) bn.getSerializable("list");
		initView();
	}

	private void initView() {
		// The counter starts at 1: item 0 of five images shows 1/5.
		title_name.setText((item + 1) + "/" + list.size());
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(this, list);
		pager.setAdapter(myPagerAdapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				title_name.setText((position + 1) + "/" + list.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Called after the listener is attached, so starting on any page other than 0 also updates
		// the counter.
		pager.setCurrentItem(item);
	}

	@OnClick(R.id.exit)
	public void onClick(View v) {
		finish();
	}
}
