/*
 * Shows a static about screen. onCreate inflates the layout, titles the shared header include with
 * the about string and wires that header's exit control to this activity. onClick then closes the
 * screen.
 */
package com.bradeza.xueba_android;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.xueba_android.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		((TextView) include.findViewById(R.id.question_name)).setText(R.string.about);
		include.findViewById(R.id.exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
