/*
 * Lets the user change either their name (type 0) or their gender (any other type, including a
 * missing extra, which reads as -1). A click fills content and mapcontent on the main thread, then
 * starts an Update runnable on a new thread, which posts to the server and reports back through
 * handler with what codes 0 to 3. The handler runs on the main thread. On success it saves the
 * value in the "xueba" preferences, posts an event on eventBus, and returns the result through a
 * dialog that cannot be cancelled.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 修改用户资料
 *
 */
public class UpdateResourceActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Launching intent, later reused as the result intent, so its launch extras go back to the
	 * caller along with type and content.
	 */
	private Intent intent;
	private Update update;
	Timer timer = new Timer();

	/**
	 * content is the text shown and stored locally (the typed name or a Chinese gender label);
	 * mapcontent is the gender value sent to the server and is read only when type is not 0.
	 */
	private String content, mapcontent;

	@ViewInject(R.id.text)
	private EditText text;

	@ViewInject(R.id.sexLayout)
	private LinearLayout sexlayout;

	@ViewInject(R.id.editLayout)
	private LinearLayout editlayout;

	private SharedPreferences spf;

	private Dialog mydialog;

	private InputMethodManager imm;

	// 0表示修改昵称 其他表示修改性别
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.apply_resource);
		ViewUtils.inject(this);

		intent = getIntent();
		// Without the extra, type becomes -1 and the screen falls into the gender branch.
		type = intent.getIntExtra("type", -1);
		initView();
	}

	private void initView() {
		update = new Update();

		LinearLayout include = (LinearLayout) this.findViewById(R.id.include);
		include.findViewById(R.id.exit).setOnClickListener(this);

		TextView create = (TextView) include.findViewById(R.id.create);
		create.setText(R.string.apply_ok);
		create.setOnClickListener(this);

		spf = getSharedPreferences("xueba", Context.MODE_PRIVATE);

		// Name mode needs a non-null "content" extra, because its length places the cursor at the
		// end of the text.
		if (type == 0) {
			String content = intent.getStringExtra("content");
			text.setText(content);
			text.setHint("请输入名字");
			text.setSelection(content.length());
			text.requestFocus();

			imm = (InputMethodManager) text.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);

			// The keyboard toggle runs on the timer's thread 300 ms after requestFocus.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 300);

		} else {
			// In gender mode the editor and the confirm button are hidden, so tapping a gender
			// button submits at once.
			editlayout.setVisibility(View.GONE);
			sexlayout.setVisibility(View.VISIBLE);
			create.setVisibility(View.GONE);
		}
	}

	/**
	 * Message codes are 0 for failure, 1 for success, 2 for calling startLogin and 3 for showing
	 * the loading dialog. Background Update threads post here so that UI work runs on the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// mydialog stays null until a code 3 arrives, and gender taps never send 3, so the
			// catch absorbs the failed dismiss.
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}

			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "失败!",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Gender is stored as the Chinese label from content, not as mapcontent.
				if (type == 0) {
					spf.edit().putString("user_name", content).commit();
				} else {
					spf.edit().putString("gender", content).commit();
				}

				eventBus.post(new MyActivity());

				AlertDialog.Builder builder = new AlertDialog.Builder(
						UpdateResourceActivity.this);
				builder.setTitle("提示");
				builder.setMessage("设置成功");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent.putExtra("type", type);
						intent.putExtra("content", content);
						intent.setClass(UpdateResourceActivity.this,
								UpdatePersonalActivity.class);
						setResult(RESULT_FIRST_USER, intent);
						finish();
					}
				});
				// The dialog cannot be cancelled, so the only way out is the button, which always
				// sets the result and finishes.
				builder.setCancelable(false);
				builder.show();

				break;
			case 2:
				startLogin();
				break;
			case 3:
				mydialog = YiQiWanTools.createLoadingDialog(
						UpdateResourceActivity.this, "拼命加载");
				mydialog.show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	@OnClick({ R.id.exit, R.id.del, R.id.man, R.id.woman, R.id.other,
			R.id.create })
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.exit:
			finish();
			break;
		// 清空数据
		case R.id.del:
			text.setText("");
			break;
		// Both values are set before the thread starts, because Update reads these fields only
		// when it runs.
		case R.id.man:
			content = "男";
			mapcontent = "MALE";
			new Thread(new Update()).start();
			break;
		case R.id.woman:
			content = "女";
			mapcontent = "FEMALE";
			new Thread(new Update()).start();
			break;
		case R.id.other:
			content = "保密";
			mapcontent = "OTHER";
			new Thread(new Update()).start();
			break;
		case R.id.create:
			// When isConnect() returns false, nothing is sent and no message appears.
			if (isConnect()) {
				content = text.getText().toString();
				// Only an exactly empty string is rejected; a value such as "  " is still
				// submitted.
				if (!"".equals(content)) {
					// Code 3 is queued before the thread starts, so the dialog is shown before the
					// thread's result message is handled.
					handler.sendEmptyMessage(3);
					new Thread(new Update()).start();
				} else {
					Toast.makeText(this, "内容不可为空", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a single field, "name" or "gender", depending on type. A "result" of "1" sends code 1,
	 * an errCode of "1001" sends code 2, and anything else sends code 0, including network errors,
	 * bad JSON and a missing "result".
	 */
	class Update implements Runnable {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();

			if (type == 0) {
				map.put("name", content);
			} else {
				map.put("gender", mapcontent);
			}

			try {
				String json = YiQiWanTools.doPost(
						"https://www.study-app.example/api/user/update", map,
						UpdateResourceActivity.this);
				JSONObject object = new JSONObject(json);
				if (object.getString("result").equals("1")) {
					handler.sendEmptyMessage(1);
				} else {
					// The text check keeps getString from throwing when errCode is absent; any
					// other parse failure falls to the catch and sends code 0.
					if (object.toString().contains("errCode")
							&& object.getString("errCode").equals("1001")) {
						thread = new Thread(new Update());
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}

}
