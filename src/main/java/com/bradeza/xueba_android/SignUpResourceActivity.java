/*
 * Edits one sign-up field, chosen by the int extra "type", and hands the value back to the caller.
 * Type 1 hides the text field and confirm button and shows the sex choices, which return a fixed
 * label at once. Any other type pre-fills the text field from the "content" extra, takes its hint
 * from hint_arr, switches to a phone keypad for type 2 and opens the soft keyboard after a delay.
 * Every accepted value goes back through the launching intent with RESULT_FIRST_USER; exit
 * finishes without setting a result.
 */
package com.bradeza.xueba_android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SignUpResourceActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.text)
	private EditText text;
	@ViewInject(R.id.del)
	private ImageView del;
	@ViewInject(R.id.editLayout)
	private LinearLayout editlayout;
	@ViewInject(R.id.sexLayout)
	private LinearLayout sexlayout;
	/**
	 * Used both as the layout switch and as an index into hint_arr, so any type other than 1 must
	 * be 0 or 2 or initView throws.
	 */
	private int type;
	private String[] hint_arr = { "请输入宝宝名字", "请输入宝宝性别", "请输入家长联系电话" };
	private InputMethodManager imm;

	private Timer timer = new Timer();
	/**
	 * The launching intent, reused as the result intent, so any other extras it carried go back to
	 * the caller too.
	 */
	private Intent intent;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_resource);
		ViewUtils.inject(this);
		intent = getIntent();
		// A missing extra gives 0, the first hint and the plain text field.
		type = intent.getIntExtra("type", 0);
		initView();
	}

	private void initView() {
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		include.findViewById(R.id.exit).setOnClickListener(this);
		TextView create = (TextView) include.findViewById(R.id.create);
		create.setText(R.string.apply_ok);
		create.setOnClickListener(this);
		if (type == 1) {
			editlayout.setVisibility(View.GONE);
			sexlayout.setVisibility(View.VISIBLE);
			// In this mode only the three choice buttons and exit can end the screen.
			create.setVisibility(View.GONE);
		} else {
			// The delete icon is wired here only, because the @OnClick list on onClick does not
			// include it.
			del.setOnClickListener(this);
			// This local shadows the field; it must be non-null, since its length sets the cursor.
			String content = intent.getStringExtra("content");
			text.setText(content);
			text.setHint(hint_arr[type]);
			// Puts the cursor after the pre-filled text, e.g. at 5 for a five-character value.
			text.setSelection(content.length());
			text.requestFocus();
			if (type == 2) {
				text.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			imm = (InputMethodManager) text.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// The task runs once on the Timer's background thread 300 ms later and toggles the
			// keyboard with the HIDE_NOT_ALWAYS flag.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 300);
		}
	}

	/**
	 * The annotation injects the choice and exit clicks; create and del reach this method through
	 * setOnClickListener(this) in initView.
	 */
	@Override
	@OnClick({ R.id.man, R.id.woman, R.id.other, R.id.exit })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		// Clears the field and leaves the screen open.
		case R.id.del:
			text.setText("");
			break;
		// Each sex choice writes the type back with its fixed label as content and closes.
		case R.id.man:
			intent.putExtra("type", type);
			intent.putExtra("content", "男");
			setResult(RESULT_FIRST_USER, intent);
			finish();
			break;
		case R.id.woman:
			intent.putExtra("type", type);
			intent.putExtra("content", "女");
			setResult(RESULT_FIRST_USER, intent);
			finish();
			break;
		case R.id.other:
			intent.putExtra("type", type);
			intent.putExtra("content", "保密");
			setResult(RESULT_FIRST_USER, intent);
			finish();
			break;
		case R.id.create:
			content = text.getText().toString();
			// Only an exactly empty string is rejected; text made only of spaces is returned as
			// is.
			if (!content.equals("")) {
				intent.putExtra("type", type);
				intent.putExtra("content", content);
				setResult(RESULT_FIRST_USER, intent);
				finish();
			} else {
				Toast.makeText(this, "内容不可为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
