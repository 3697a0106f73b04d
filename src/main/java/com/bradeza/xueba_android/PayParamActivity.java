/*
 * Shows the chosen ticket type from the "pojo" and "eventPojo" extras and collects quantity,
 * departure date, babies and phone, then passes an OrderPojo to PayModeActivity. The quantity
 * EditText drives the price: its TextWatcher recomputes the total on every change, caps it at the
 * remaining stock and turns empty text into "0". The add and subtract buttons only rewrite that
 * text, so they go through the same path. Babies come back from BabyListActivity under request
 * code 1, and the date comes from a DatePickerDialog built in initView.
 */
package com.bradeza.xueba_android;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.domain.OrderPojo;
import com.bradeza.xueba_android.domain.TicketPojo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * ClassName:PayParamActivity
 * Description:填写购买参数界面
 */

public class PayParamActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	@ViewInject(R.id.ticketName)
	private TextView ticketName;// 门票名字
	@ViewInject(R.id.ticketPicket)
	private TextView ticketPicket;// 门票单价
	@ViewInject(R.id.number)
	private EditText number;// 门票数量
	@ViewInject(R.id.Count)
	private TextView count;// 总价
	@ViewInject(R.id.baby)
	private TextView baby;// 宝宝
	@ViewInject(R.id.phone)
	private EditText phone;// 电话号码
	@ViewInject(R.id.dath)
	private TextView dath;// 出发日期
	private ArrayList<String> babyList;// 宝宝列表
	private DatePickerDialog datePickerDialog; // 出发时间
	private TicketPojo ticketPojo;// 门票接实体类
	private EventPojo eventPojo;// 活动接实体类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_paramet);
		ViewUtils.inject(this);// xUtils注解的初始化
		app.addActivity(this);// 加入Activity管理
		// Both extras must be present, because initView and the payBuy branch dereference
		// ticketPojo and eventPojo without checks.
		ticketPojo = (TicketPojo) getIntent().getSerializableExtra("pojo");
		eventPojo = (EventPojo) getIntent().getSerializableExtra("eventPojo");
		initView();
	}

	private void initView() {
		babyList = new ArrayList<String>();
		ticketName.setText(ticketPojo.getName());
		ticketPicket.setText(ticketPojo.getMoney() + "");
		// The listener is attached before setText("1"), so the first text fires onTextChanged and
		// fills the total, e.g. money 50 gives count "50".
		number.addTextChangedListener(this);
		number.setText("1");
		// The dialog opens on today's date. Calendar months are zero-based, so date_setting adds 1
		// before display.
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(this, date_setting, year, month, day);
	}

	/**
	 * 设置显示的日期格式
	 * 
	 * @param time
	 * @return String 返回格式化后的时间
	 */
	public String formatDate(int time) {
		// Pads single digits with a leading zero: 7 gives "07" and 12 stays "12".
		if (time < 10 && (time + "").length() == 1) {
			return "0" + time;
		} else
			return time + "";
	}

	/**
	 * 出发时间点击事件
	 */

	DatePickerDialog.OnDateSetListener date_setting = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based, so month 2 and day 5 in year Y display as "Y-03-05".
			dath.setText(year + "-" + formatDate(monthOfYear + 1) + "-" + formatDate(dayOfMonth));
		}
	};

	/**
	 * 相应选择宝宝界面的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is ignored, which keeps the previous babyList and label.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1:
				// The "list" key matches the extra sent to BabyListActivity; the returned list
				// replaces the old one entirely.
				babyList = data.getStringArrayListExtra("list");
				baby.setText(babyList.size() + "名宝宝");
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@OnClick({ R.id.exit, R.id.dath, R.id.add, R.id.payBuy, R.id.baby, R.id.subtract })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.add:
			// 添加按钮
			String data = number.getText().toString();
			// The new text re-enters onTextChanged, which clamps it to the stock and updates the
			// total, so repeated presses cannot exceed the stock.
			number.setText((Integer.valueOf(data) + 1) + "");
			break;
		case R.id.baby:
			// 选择宝宝列表界面
			intent.putStringArrayListExtra("list", babyList);
			intent.setClass(this, BabyListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.payBuy:
			// 跳转至选择支付方式界面
			String phoneText = phone.getText().toString();
			String dathText = dath.getText().toString();
			// Phone, date and at least one baby are required; the ticket count is checked
			// separately below.
			if (phoneText.equals("") || dathText.equals("") || babyList.isEmpty()) {
				Toast.makeText(this, "还有未设置的选项", Toast.LENGTH_SHORT).show();
			} else {
				// "0" appears when the field has been cleared, because onTextChanged writes "0"
				// for empty text.
				if (number.getText().toString().equals("0")) {
					Toast.makeText(this, "票数不能为0", Toast.LENGTH_SHORT).show();
				} else {
					// Unit price, quantity and total are passed as strings. The total is read back
					// from the count label, which holds the last value onTextChanged computed, and
					// dathText fills two arguments.
					OrderPojo orderPojo = new OrderPojo("", eventPojo.getId(), ticketPojo.getId(), ticketPojo.getName(), ticketPojo.getMoney() + "",
							number.getText().toString(), count.getText().toString(), dathText, eventPojo.getLogo(), eventPojo.getName(),
							babyList, phoneText, dathText, "", "");
					orderPojo.setChargeMethod(eventPojo.getChargeMethod()); // 设置支付方式
					// 页面跳转
					mBundle.putSerializable("orderPojo", orderPojo);// 加入实体类
					intent.putExtras(mBundle);
					intent.setClass(this, PayModeActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.dath:
			// 选择出发时间
			datePickerDialog.show();
			break;
		case R.id.subtract:
			// 票数减按钮
			String tickets = number.getText().toString();
			// Subtract stops at 1, although clearing the field by hand can still reach 0.
			if (Integer.valueOf(tickets) > 1) {
				number.setText((Integer.valueOf(tickets) - 1) + "");
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Writing "0" re-enters this method, which then sets the total to 0. setSelection(1) puts
		// the cursor after the single digit.
		if (s.toString().equals("")) {
			number.setText("0");
			number.setSelection(1);
		} else if (Integer.valueOf(s.toString()) > ticketPojo.getNumber()) {
			Toast.makeText(this, "亲，只剩" + ticketPojo.getNumber() + "张票了", Toast.LENGTH_SHORT).show();
			number.setText(ticketPojo.getNumber() + "");
		} else {
			// The total is unit money times quantity, e.g. 50 × 3 = 150. The cursor is moved to
			// the end of the text after each change.
			int total = ticketPojo.getMoney() * Integer.valueOf(s.toString());
			this.count.setText(total + "");
			number.setSelection(s.toString().length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
