/*
 * Lets the user pick a province and then a city from one list, and sends the choice to the server
 * as the user's address. The list starts with AddressUtil's provinces. The first tap replaces
 * addressList with that province's cities, and the same ProvinceAdapter redraws it. A tap in the
 * city stage runs Update on a background thread, which posts a code to handler. On the main thread
 * the handler closes the loading dialog and then saves the address and returns province and city
 * to the caller, calls startLogin, or shows a failure toast.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.AddressUtil;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class AddressInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private Dialog mydialog;

	/**
	 * Holds provinces at first and the chosen province's cities after the first tap.
	 * ProvinceAdapter reads this field on every call, so replacing it and notifying the adapter is
	 * enough to switch lists.
	 */
	List<String> addressList = null;

	/**
	 * Set once a province is picked and never cleared here, so every later tap is taken as a city
	 * choice.
	 */
	boolean isCityChoose = false;

	String province = null;
	String city = null;

	private Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_info);

		ViewUtils.inject(this);

		final AddressUtil location = new AddressUtil(this);

		addressList = location.getProvinceList();

		ListView listView = (ListView) findViewById(R.id.listview);
		final ProvinceAdapter adapter = new ProvinceAdapter();

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (isCityChoose == false) {

					province = addressList.get(position);

					addressList = location.getCityList(addressList
							.get(position));

					adapter.notifyDataSetChanged();
					isCityChoose = true;
				} else {
					city = addressList.get(position);
					// Message 3 shows the loading dialog before the request starts; nothing is
					// sent when there is no connection.
					if (isConnect()) {

						handler.sendEmptyMessage(3);
						new Thread(new Update()).start();

					}
				}
			}

		});

	}

	@Override
	@OnClick(R.id.bt_back)
	public void onClick(View v) {
		finish();
	}

	class ProvinceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_addressinfo,
						null);
				convertView = view;
				// The row view is its own tag, so a recycled row is found again without another
				// inflate.
				convertView.setTag(view);
			} else {
				view = (View) convertView.getTag();
			}
			TextView text = (TextView) view.findViewById(R.id.item_address_city);
			text.setText(addressList.get(position));
			return convertView;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message first closes the loading dialog. mydialog is still null until message
			// 3 has run once, and the empty catch absorbs the resulting exception.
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
				// Stores the same "province|city" string that Update sent, for example "P|C" for
				// province P and city C.
				spf.edit()
						.putString("address", province + "|" + city).commit();

				AlertDialog.Builder alert = new AlertDialog.Builder(AddressInfoActivity.this);
				alert.setTitle("提示");
				alert.setMessage("设置成功");
				alert.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						// The caller reads the "province" and "city" extras.
						setResult(RESULT_OK, intent);
						finish();
					}
				});
				// The dialog cannot be cancelled, so the result is only set through its button.
				alert.setCancelable(false);
				alert.show();

				break;
			case 2:
				startLogin();
				break;

			case 3:
				mydialog = YiQiWanTools.createLoadingDialog(
						AddressInfoActivity.this, "拼命加载");
				mydialog.show();
				break;

			}

		}
	};

	class Update implements Runnable {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("address", province + "|" + city);
			try {
				String result = YiQiWanTools.doPost("http://www.appserver.example/api/user/update", map,
						AddressInfoActivity.this);

				JSONObject jsonObject = new JSONObject(result);

				// A result of "1" means the address was saved. errCode "1001" keeps a fresh Update
				// in the inherited thread field and sends message 2 for login. Any other reply, or
				// a network or JSON exception, ends in message 0.
				if (jsonObject.getString("result").equals("1")) {

					handler.sendEmptyMessage(1);

				} else if (jsonObject.toString().contains("errCode")
						&& jsonObject.getString("errCode").equals("1001")) {
					thread = new Thread(new Update());
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(0);
				}

			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}

	}
}
