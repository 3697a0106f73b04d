/*
 * Displays an activity location under a header whose exit control closes the screen. The address
 * comes from the "content" extra and the coordinate string from the "LatLng" extra, and each goes
 * into its own text view exactly as received.
 */
package com.bradeza.xueba_android;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.xueba_android.base.BaseActivity;

/**
 * 活动地点：地址和经纬度
 */
public class BaiDuMapActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap);
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		((TextView) include.findViewById(R.id.question_name)).setText("活动地点");
		include.findViewById(R.id.exit).setOnClickListener(this);
		((TextView) findViewById(R.id.address)).setText(getIntent().getStringExtra("content"));
		((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("LatLng"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
