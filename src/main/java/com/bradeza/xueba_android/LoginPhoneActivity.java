/*
 * Signs a user in either with a phone number and password or through a Weibo or WeChat account via
 * ShareSDK, then opens the home page or posts an event. Button taps on the main thread start
 * worker threads that post to the server. Those threads report back only by sending codes to the
 * handler, which shows or dismisses the loading dialog, shows an error toast, or finishes the
 * activity. Both paths save login data to the "xueba" SharedPreferences and end in setJson. The
 * phone fields and the third-party request parameters are shared fields that must be written
 * before each thread starts.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	@ViewInject(R.id.pwd)
	private EditText pwd;
	@ViewInject(R.id.phone)
	private EditText phone;
	private SharedPreferences spf;
	/**
	 * Read from the launch intent in initView, defaulting to true. On success it decides between
	 * starting the home page and posting a MyActivity event.
	 */
	private boolean status = true;
	private Login_Phone login_phone;
	private List<BasicNameValuePair> params;
	/**
	 * Toast text for code 0. A failed reply that carries an errMsg replaces it, and the
	 * replacement stays for later failures.
	 */
	private String errMsg = "请求失败";
	/**
	 * Set by the Weibo and WeChat buttons before authorizing, then sent and stored by login.
	 */
	private String clientType = "";
	public String phoneStr;
	public String pwdStr;
	@ViewInject(R.id.image)
	private SimpleDraweeView image;
	@ViewInject(R.id.catTop)
	private SimpleDraweeView catTop;
	private Dialog mydialog;

	/**
	 * Message codes: 0 shows the error toast, 2 shows the loading dialog, 4 means success. Any
	 * other code, such as 1 from the ShareSDK callbacks, only dismisses the dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every code first dismisses any open dialog. Failures, such as no dialog having been
			// created yet, are ignored.
			try {
				mydialog.dismiss();
			} catch (Exception e) {

			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), errMsg,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mydialog = YiQiWanTools
						.createLoadingDialog(LoginPhoneActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 4:
				mydialog.dismiss();
				// intent already targets HomePageActivity, because setJson sets it before sending
				// 4.
				if (status) {
					startActivity(intent);
				} else {
					eventBus.post(new MyActivity());
				}
				finish();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_phone);
		ViewUtils.inject(this);
		try {
			ShareSDK.initSDK(this);
		} catch (Exception e) {

		}
		initView();
		initThread();
	}

	private void initView() {
		// Later setClass calls reuse this launch intent, so its extras travel on to the next
		// screen.
		intent = getIntent();
		status = intent.getBooleanExtra("status", true);
		spf = getSharedPreferences("xueba", MODE_PRIVATE);
		image.setImageURI(Uri.parse("res://" + getPackageName() + "/"
				+ R.drawable.login_bg));
		catTop.setImageURI(Uri.parse("res://" + getPackageName() + "/"
				+ R.drawable.login_cat));
	}

	public void initThread() {
		login_phone = new Login_Phone();
	}

	/**
	 * Each call starts a new thread on the same Login_Phone runnable. The runnable reads phoneStr
	 * and pwdStr when it runs, so they must be set first.
	 */
	public void Login_Phone() {
		Thread thread = new Thread(login_phone);
		thread.start();
	}

	class Login_Phone implements Runnable {
		@Override
		public void run() {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("tel", phoneStr));
			params.add(new BasicNameValuePair("psw", pwdStr));
			Log.i("yiqiwanTest", "111");
			try {
				String result = YiQiWanTools.httpClientPost(
						"https://www.app-server.example/api/user/login", params,
						LoginPhoneActivity.this);
				JSONObject jsonObject = new JSONObject(result);
				// Only result "1" counts as success. Any other value, a missing key or a network
				// failure ends in code 0.
				if (jsonObject.getString("result").equals("1")) {
					spf.edit().putString("user", phoneStr).commit();
					// The password is saved only after passing through YiQiWanTools.encrypt. Each
					// edit is committed on its own, synchronously.
					spf.edit().putString("psw", YiQiWanTools.encrypt(pwdStr)).commit();
					spf.edit().putString("loginType", "phone").commit();
					setJson(result);

				} else {
					// The key is searched for in the whole JSON text. When it is absent, the
					// previous errMsg is shown.
					if (jsonObject.toString().contains("errMsg")) {
						errMsg = jsonObject.getString("errMsg");
					}
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Runs on the worker threads and reaches the UI only through the handler. It sends 4 after
	 * storing the user, or 0 if parsing or storing throws.
	 */
	public void setJson(String s) {
		try {
			Log.i("xueba", s);
			JSONObject jsonObject = new JSONObject(s);
			YiQiWanTools.setShareUser(jsonObject, spf);
			intent.setClass(LoginPhoneActivity.this, HomePageActivity.class);
			handler.sendEmptyMessage(4);
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
		}
	}

	private void authorize(Platform plat) {
		// Dropping a valid stored account forces a fresh authorization every time.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// Asks the platform for the user's profile. The answer comes back to onComplete, onError
		// or onCancel with ACTION_USER_INFOR.
		plat.showUser(null);

	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			Log.i("aaa", "onCancel");
		}

	}

	@Override
	public void onComplete(final Platform platform, int action,
			final HashMap<String, Object> res) {
		Log.i("test", platform.toString() + "--");
		if (action == Platform.ACTION_USER_INFOR) {
			// Code 1 only dismisses the dialog. login then runs on this callback's thread and
			// shows its own dialog.
			handler.sendEmptyMessage(1);
			login(platform.getName(), platform.getDb().getUserId(), res,
					platform);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			Log.i("aaa", "error");
			handler.sendEmptyMessage(1);
		}
		t.printStackTrace();
	}

	/**
	 * Builds the sso_login parameters in the shared params field and keeps a copy under the Other_
	 * keys, then hands off to Logins.
	 */
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo, Platform plats) {
		handler.sendEmptyMessage(2);
		params = new LinkedList<BasicNameValuePair>();
		String sex;
		// Any gender other than "m", including none, is sent as FEMALE.
		if ("m".equals(plats.getDb().getUserGender())) {
			sex = "MALE";
		} else {
			sex = "FEMALE";
		}
		spf.edit().putString("tokenID", plats.getDb().getUserId() + "")
				.commit();
		params.add(new BasicNameValuePair("uid", plats.getDb().getUserId()));
		params.add(new BasicNameValuePair("name", plats.getDb().getUserName()));
		params.add(new BasicNameValuePair("avatar", plats.getDb().getUserIcon()));
		params.add(new BasicNameValuePair("clientType", clientType));
		params.add(new BasicNameValuePair("gender", sex));
		spf.edit().putString("Other_uid", plats.getDb().getUserId()).commit();
		spf.edit().putString("Other_name", plats.getDb().getUserName())
				.commit();
		spf.edit().putString("Other_avatar", plats.getDb().getUserIcon())
				.commit();
		spf.edit().putString("Other_clientType", clientType).commit();
		spf.edit().putString("Other_gender", sex).commit();
		new Thread(new Logins()).start();
	}

	class Logins implements Runnable {
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				String res = YiQiWanTools.httpClientPost(
						"https://www.app-server.example/api/user/sso_login", params, LoginPhoneActivity.this);
				spf.edit().putString("loginType", "other").commit();
				// Unlike the phone path, the result code is not checked here. setJson sends 4
				// whenever the reply parses and setShareUser does not throw.
				setJson(res);
			} catch (Exception e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	@OnClick({ R.id.Login, R.id.register, R.id.forget_password, R.id.sina, R.id.close,
			R.id.wx })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			// finish only marks the activity to close, so the home page is still started.
			finish();
			intent.setClass(LoginPhoneActivity.this, HomePageActivity.class);
			startActivity(intent);
			break;
		case R.id.exit:
			finish();
			break;
		case R.id.Login:
			if (isConnect()) {
				phoneStr = phone.getText().toString();
				pwdStr = pwd.getText().toString();
				// Empty fields stop here with a toast and no request.
				if (phoneStr.equals("") || pwdStr.equals("")) {
					Toast.makeText(this, "手机号码或密码不可为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				handler.sendEmptyMessage(2);
				// Code 2 shows the loading dialog now, and the request thread starts one second
				// later.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Login_Phone();
					}
				}, 1000);
			}
			break;
		case R.id.forget_password:
			intent.setClass(LoginPhoneActivity.this, ResetPWDActivity.class);
			startActivity(intent);
			break;
		case R.id.sina:
			if (isConnect()) {
				// clientType must be set before authorize, because login reads it when the profile
				// arrives.
				clientType = "WEIBO";
				Platform weibo = new SinaWeibo(LoginPhoneActivity.this);
				authorize(weibo);
			}
			break;
		case R.id.wx:
			if (isConnect()) {
				clientType = "WEIXIN";
				Platform wx = new Wechat(LoginPhoneActivity.this);
				authorize(wx);
			}
			break;
		case R.id.register:
			intent.setClass(LoginPhoneActivity.this, RegisterActivity.class);
			startActivity(intent);
			break;
		}
	}
}
