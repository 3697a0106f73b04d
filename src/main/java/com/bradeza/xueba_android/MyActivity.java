/*
 * Profile screen: shows the stored user name and avatar, opens the profile sub-screens, shares the
 * app and logs out. onCreate builds the six menu rows from three parallel resource arrays. When a
 * connection is present it also starts getUser, which fetches the user record on a worker thread
 * and posts to the handler. Message 1 redraws the profile from preferences, while message 3 clears
 * the preferences and opens the phone login screen. Logging out posts message 2 to show a loading
 * dialog, then runs Exits, which ends in message 3 whether its request succeeds or fails. The one
 * intent field is reused for every screen this activity starts.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.CircleImageView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener {
	// 建立一个意图
	private Intent intent = new Intent();
	// 布局文件的id数组
	private int[] IdArr = { R.id.collect_event, R.id.shop, R.id.baby,
			R.id.about, R.id.invite, R.id.question };
	// 图片文件的数组
	private int[] ImageArr = { R.drawable.my_collect, R.drawable.my_shop,
			R.drawable.my_baby, R.drawable.about, R.drawable.invite,
			R.drawable.question };
	// 图片名称的string的id数组
	private int[] NameArr = { R.string.my_collect, R.string.my_shop,
			R.string.my_baby, R.string.about, R.string.invite, R.string.question };
	// 全局的变量
	private SharedPreferences spf;
	private CircleImageView headImg;
	private TextView name;
	private Dialog mydialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Every message first closes any open loading dialog; before the first message 2,
				// mydialog is null and the catch absorbs that.
				mydialog.dismiss();
			} catch (Exception e) {

			}
			// Message 0 from getUser has no case of its own, so it only closes the dialog.
			switch (msg.what) {
			case 1:
				setUser();
				break;
			// 退出时的加载框
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(MyActivity.this,
						"拼命退出");
				mydialog.show();
				break;
			// 退出完成
			case 3:
				// 重置用户名和头像
				spf.edit().clear().commit();
				// 重置Event
				eventBus.post(new EventMainActivity());
				// Message 3 comes both from Exits and from getUser on error code 1001, so either
				// path wipes the xueba preferences and ends on the login screen.
				intent.putExtra("status", true);
				intent.setClass(MyActivity.this, LoginPhoneActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		// 注意使用的时候需要直接传递一个要注入的容器对象
		ViewUtils.inject(this);
		// 初始化控件
		initView();
		// 获取需要的资源
		if (isConnect())
			new Thread(new getUser()).start();

	}

	// 初始化控件
	private void initView() {
		spf = this.getSharedPreferences("xueba", MODE_PRIVATE);
		headImg = (CircleImageView) findViewById(R.id.headImg);
		findViewById(R.id.head_layout).setOnClickListener(this);
		// IdArr, ImageArr and NameArr are read by the same index, so an entry added to one must go
		// at the same position in the other two; the loop length comes from IdArr.
		for (int i = 0; i < IdArr.length; i++) {
			LinearLayout layout = (LinearLayout) findViewById(IdArr[i]);
			TextView name = (TextView) layout.findViewById(R.id.name);
			name.setText(NameArr[i]);
			ImageView img = (ImageView) layout.findViewById(R.id.image);
			img.setImageResource(ImageArr[i]);
		}
		findViewById(R.id.exit).setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		// Fills the name and avatar from preferences straight away, before getUser's network
		// result arrives.
		setUser();
	}

	// 设置用户的信息
	public void setUser() {
		// Falls back to a default name when user_name is absent, and to an empty string for
		// user_head.
		name.setText(spf.getString("user_name", "匿名用户"));
		String Img = spf.getString("user_head", "");
		try {
			this.setPicassoImg(Img, headImg, R.drawable.headpic, true);
		} catch (OutOfMemoryError e) {
			// An out-of-memory error while loading the avatar only requests garbage collection;
			// the view keeps whatever image it had.
			System.gc();
		}
	}

	// 分享
	private void showShare() {
		// Builds a ShareSDK OnekeyShare dialog with a fixed title, text and links for the app.
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://www.playapp.example");
		oks.setText("［妈妈再不装这个APP宝宝生气啦！］我正在使用艺起玩APP，这里有超多亲子活动，再也不用烦恼周末带孩子去哪里玩啦！你也加入吧.下载地址：http://www.playapp.example");
		oks.setUrl("http://www.playapp.example/");
		oks.setDialogMode();
		oks.setInstallUrl("http://www.playapp.example");
		oks.setExecuteUrl("kakaoTalkTest://starActivity");
		oks.show(MyActivity.this);
	}

	@Override
	@OnClick({ R.id.exit, R.id.baby, R.id.collect_event, R.id.about,
			R.id.shop, R.id.invite, R.id.question, R.id.head_layout })
	// 点击事件
	public void onClick(View v) {
		// The collect, baby, shop, head and question entries open their screen only when isLogin()
		// returns true; about and invite need no login.
		switch (v.getId()) {
		// 分享事件
		case R.id.invite:
			showShare();
			break;
		// 我的收藏事件
		case R.id.collect_event:
			if (isLogin()) {
				intent.setClass(MyActivity.this, MyColloectActivity.class);
				startActivity(intent);
			}

			break;
		// 我的宝贝
		case R.id.baby:
			if (isLogin()) {
				intent.setClass(MyActivity.this, MyBabyActivity.class);
				startActivity(intent);
			}
			break;
		// 我的订单
		case R.id.shop:
			if (isLogin()) {
				intent.setClass(MyActivity.this, MyShopActivity.class);
				startActivity(intent);
			}
			break;
		// 关于
		case R.id.about:
			intent.setClass(MyActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		// 退出
		case R.id.exit:
			// 去请求后台退出接口
			handler.sendEmptyMessage(2);
			// Message 2 is queued before the thread starts, so it is handled before Exits sends
			// message 3, whose handling dismisses the dialog.
			new Thread(new Exits()).start();
			break;
		case R.id.head_layout:
			if (isLogin()) {
				intent.setClass(MyActivity.this, UpdatePersonalActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.question:
			if (isLogin()) {
				intent.setClass(MyActivity.this, MyQuestionActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	// 获取用户信息的线程
	class getUser implements Runnable {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			// Falls back to demo_user when no uid is stored.
			map.put("id", spf.getString("uid", "demo_user"));
			try {
				String json = YiQiWanTools.doGET(
						"http://www.studyapp.example/api/user/get", map,
						MyActivity.this);
				JSONObject object = new JSONObject(json);
				if (object.getString("result").equals("1")) {
					// setShareUser is handed the response and spf; message 1 then makes setUser
					// read the preferences again.
					YiQiWanTools.setShareUser(object, spf);
					handler.sendEmptyMessage(1);
				} else if (object.toString().contains("errCode")
						&& object.getString("errCode").equals("1001")) {
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}

	}

	class Exits implements Runnable {

		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			try {
				YiQiWanTools.doGET("http://www.studyapp.example/api/user/logout",
						map, MyActivity.this);
				// Success and failure both send message 3, so the local logout never depends on
				// the server's reply.
				handler.sendEmptyMessage(3);
			} catch (Exception e) {
				handler.sendEmptyMessage(3);
			}
		}

	}

	public void onEventMainThread(MyActivity event) {
		// A posted MyActivity event redraws the profile from preferences without a network call.
		setUser();
	}

}
