/*
 * Shows a splash image loaded through Picasso.
 */
package com.bradeza.xueba_android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.bradeza.xueba_android.base.BaseActivity;

/**
 * 欢迎界面
 *
 */
public class WelcomeActivity extends BaseActivity {

	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome);

		ImageView imageView = (ImageView) findViewById(R.id.img);
		Picasso.with(this).load(R.drawable.welcome).tag(this).into(imageView);

		Handler handler = new Handler();
		// After 3000 ms, opens HomePageActivity and finishes this screen so that Back does not
		// return to it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				intent.setClass(WelcomeActivity.this, HomePageActivity.class);
				startActivity(intent);
				finish();
			}
		}, 3000);
	}
}
