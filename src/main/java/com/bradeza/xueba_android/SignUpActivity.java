/*
 * Collects the details needed to sign a child up for an event and submits them. The event id comes
 * from the launching intent. The date is chosen in a DatePickerDialog, the child in
 * BabyListActivity and the phone number in SignUpResourceActivity, with the last two returning
 * through onActivityResult. The confirm button checks that all three are set, shows a loading
 * dialog and posts the sign-up on a new thread, whose outcome reaches the main thread as a handler
 * message.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class SignUpActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the launching intent, which is reused to start the pickers, so any extras it already
	 * carries go along with them.
	 */
	private Intent intent;
	private DatePickerDialog datePickerDialog;
	private String eventID;
	@ViewInject(R.id.personal_dath)
	private TextView personal_dath;
	@ViewInject(R.id.personal_name)
	private TextView personal_name;
	@ViewInject(R.id.personal_phone)
	private TextView personal_phone;
	private SignUp signUp;
	private Dialog mydialog;
	/**
	 * Shown by message 0; replaced by the server's errMsg when a failed response contains one.
	 */
	private String errMsg = "请求失败";
	private int index = 0;
	/**
	 * Set from the baby picker's result; empty means no child has been chosen, which blocks
	 * submission.
	 */
	private String babyId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup);
		ViewUtils.inject(this);
		intent = getIntent();
		eventID = intent.getStringExtra("eventID");
		initView();
	}

	private void initView() {
		// This instance is the one handed to the inherited thread field on errCode 1001; each
		// submission starts a new SignUp instead.
		signUp = new SignUp();
		LinearLayout include = (LinearLayout) findViewById(R.id.include);
		TextView title = (TextView) include.findViewById(R.id.question_name);
		title.setText(R.string.signup_title);
		include.findViewById(R.id.exit).setOnClickListener(this);
		TextView create = (TextView) include.findViewById(R.id.create);
		create.setText(R.string.ok);
		// create is not among the @OnClick ids, so its listener is set here.
		create.setOnClickListener(this);
		// The date picker opens on today's date.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		int mYear = mycalendar.get(Calendar.YEAR);
		int mMonth = mycalendar.get(Calendar.MONTH);
		int mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(this, date_setting, mYear,
				mMonth, mDay);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), errMsg,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				AlertDialog.Builder builder = YiQiWanTools.BuildShow(
						SignUpActivity.this, "报名成功");
				builder.show();
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						SignUpActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			default:
				break;
			}
		};
	};

	public String formatDate(int date) {
		String str = date + "";
		// Pads single digits: 7 gives "07", while 12 stays "12".
		if (date < 10 && str.length() == 1) {
			return "0" + date;
		} else {
			return date + "";
		}
	}

	DatePickerDialog.OnDateSetListener date_setting = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear counts from 0, so March arrives as 2 and is shown as "03"; the text
			// takes the form year-MM-dd.
			personal_dath.setText(year + "-" + formatDate((monthOfYear + 1))
					+ "-" + formatDate(dayOfMonth));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing, and super is then not called.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// Request 1 is the baby picker: the name is shown, while the id and index are kept.
			case 1:
				personal_name.setText(data.getStringExtra("babyname"));
				babyId = data.getStringExtra("id");
				index = data.getIntExtra("index", 0);
				break;
			case 2:
				personal_phone.setText(data.getStringExtra("content"));
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	@OnClick({ R.id.exit, R.id.setdath, R.id.setPhone, R.id.setName })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.setdath:
			datePickerDialog.show();
			break;
		case R.id.setPhone:
			intent.putExtra("type", 2);
			intent.putExtra("content", personal_phone.getText().toString());
			intent.setClass(this, SignUpResourceActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.setName:
			// An empty list extra is passed to the baby picker each time.
			intent.putStringArrayListExtra("list", new ArrayList<String>());
			intent.setClass(this, BabyListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.create:
			if (isConnect()) {
				// Phone, child and date must all be set; otherwise a toast is shown and no request
				// is made.
				if (personal_phone.getText().toString().equals("")
						|| babyId.equals("")
						|| personal_dath.getText().toString().equals("")) {
					Toast.makeText(this, "还有选项未设置", Toast.LENGTH_SHORT).show();
				} else {
					// Message 2 creates the loading dialog that the worker's next message
					// dismisses.
					handler.sendEmptyMessage(2);
					new Thread(new SignUp()).start();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class SignUp implements Runnable {

		@Override
		public void run() {
			// Values are read from the views when the thread runs, and the date is sent in the
			// year-MM-dd form written by onDateSet.
			Map<String, String> params = new HashMap<String, String>();
			params.put("activityId", eventID);
			params.put("babyId", babyId);
			params.put("mobile", personal_phone.getText().toString());
			params.put("when", personal_dath.getText().toString());
			String json;
			try {
				json = YiQiWanTools.doPost("http://www.studyapp.example/api/activity/sign_up", params,
						SignUpActivity.this);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("result").equals("1")) {
					handler.sendEmptyMessage(1);
				} else {
					// errCode 1001 stores a new Thread over the signUp runnable in the inherited
					// thread field and opens login. Other failures toast errMsg, and an exception
					// toasts whatever errMsg currently holds.
					if (jsonObject.toString().contains("errCode")
							&& jsonObject.getString("errCode").equals(
									"1001")) {
						thread = new Thread(signUp);
						handler.sendEmptyMessage(3);
					} else {
						if (jsonObject.toString().contains("errMsg")) {
							errMsg = jsonObject.getString("errMsg");
						}
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}
}
