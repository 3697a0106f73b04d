/*
 * Lets the user view and change the profile name, gender and avatar, starting from values cached
 * in shared preferences. On open, it fetches an image upload token on a background thread. Name
 * and gender are edited in UpdateResourceActivity (request codes 1 and 2), and the result is only
 * shown here. An avatar goes through photo selection (3) and cropping (5), then an upload with the
 * token, then a POST of the resulting URL on a worker thread. The Handler receives the worker
 * results; on success it stores and redraws the avatar and posts an event on the bus.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.CircleImageView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePersonalActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the last text returned for request code 1 or 2.
	 */
	private String content;
	private Dialog mydialog;
	private Update update;
	private getimgToken getImgToken;
	/**
	 * Null until the token thread succeeds; doUpdateImg passes it on as it is.
	 */
	private String imageToken;
	/**
	 * Written in the upload success callback; the Update thread and handler case 3 then read it.
	 */
	private String avatarUrl;

	@ViewInject(R.id.personal_head)
	private CircleImageView personal_head;

	@ViewInject(R.id.personal_name)
	private TextView personal_name;

	@ViewInject(R.id.personal_sex)
	private TextView personal_sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_personal);
		ViewUtils.inject(this);
		initView();
		initThread();
		// The token is fetched on open so it is usually ready by the time a cropped photo is
		// uploaded.
		new Thread(getImgToken).start();
	}

	private void initThread() {
		getImgToken = new getimgToken();
		update = new Update();
	}

	private void initView() {
		personal_name.setText(spf.getString("user_name",
				getResources().getString(R.string.apply_null)));
		personal_sex.setText(spf.getString("gender",
				getResources().getString(R.string.apply_null)));
		String head = spf.getString("user_head", "");
		// An OutOfMemoryError while drawing the cached avatar is swallowed after requesting a
		// garbage collection.
		try {
			setPicassoImg(head, personal_head, R.drawable.headpic, true);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}
	
	/**
	 * Splits on a literal bar (escaped because split takes a regex). For example, "a|b" gives
	 * ["a","b"], "a||b" gives ["a","","b"], "a|" gives ["a"] because trailing empties are dropped,
	 * and text without a bar gives a one-element array.
	 */
	public String[] getarr(String str){
		String[] strn;
		if(str.contains("|")){
			strn = str.split("\\|");
		}else{
			strn= new String[] {str};
		}
		return strn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored entirely, including the super call.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1:
				// The new name is only displayed; nothing here saves it.
				content = data.getStringExtra("content");
				personal_name.setText(content);
				break;
			case 2:
				content = data.getStringExtra("content");
				personal_sex.setText(content);
				break;
			case 3:
				// The photo picker returns a file path as "url", where an empty string means
				// saving failed.
				String path = data.getStringExtra("url");
				if (!path.equals("")) {
					// The same file is both the crop input and the "output" extra, so the crop is
					// written back to the selected file. The crop result returns as code 5.
					intent.setData(Uri.fromFile(new File(path))).putExtra("output", Uri.fromFile(new File(path)));
					intent.setClass(this, CropImageActivity.class);
					startActivityForResult(intent, 5);
				} else {
					Toast.makeText(this, "图片保存失败,请重新尝试。", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 5:
				// Crop.getOutput reads the output Uri from the result. The dialog shown here is
				// dismissed by the handler when any message arrives.
				if (isConnect() && Crop.getOutput(data) != null) {
					mydialog = YiQiWanTools.createLoadingDialog(this, "拼命加载");
					mydialog.show();
					doUpdateImg(Crop.getOutput(data));
				} else {
					Toast.makeText(this, "图片保存失败,请重新尝试。", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void doUpdateImg(Uri uri) {
		PutExtra extra = new PutExtra();
		// The callback chains the steps: success builds the avatar URL from the returned key and
		// starts Update, and failure shows a toast and sends message 0.
		IO.putFile(this, imageToken, null, uri, extra, new JSONObjectRet() {
			public void onProcess(long current, long total) {
				Log.i("xueba", current + "/" + total);
			}

			@Override
			public void onSuccess(JSONObject resp) {
				// A missing key leaves an empty key, so avatarUrl becomes just the base prefix.
				String key = resp.optString("key", "");
				avatarUrl = key;
				avatarUrl = "http://cdn.service.example/" + avatarUrl;
				Log.i("xueba", "上传成功! " + avatarUrl);
				new Thread(update).start();
			}

			@Override
			public void onFailure(QiniuException ex) {
				Log.i("linshi", "错误: " + ex.getMessage());
				Toast.makeText(UpdatePersonalActivity.this,
						"错误: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
				// Message 0 also dismisses the loading dialog opened before the upload.
				handler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	@OnClick({ R.id.exit, R.id.setHead, R.id.setName, R.id.setSex })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.setHead:
				// The same intent object is reused for every launch, so extras put there by an
				// earlier click stay on it.
				intent.setClass(this, SelectPhotoActivity.class);
				startActivityForResult(intent, 3);
			break;
		case R.id.setName:
			// "type" 0 selects name editing and 1 selects gender editing; the result comes back as
			// request code 1 or 2.
			intent.putExtra("type", 0);
			intent.putExtra("content", personal_name.getText().toString());
			intent.setClass(this, UpdateResourceActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.setSex:
			intent.putExtra("type", 1);
			intent.putExtra("content", personal_sex.getText().toString());
			intent.setClass(this, UpdateResourceActivity.class);
			startActivityForResult(intent, 2);
			break;
		}
	}

	class Update implements Runnable {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			// Only the avatar field is sent in this update.
			map.put("avatar", avatarUrl);
			try {
				String str = YiQiWanTools.doPost(
						"https://www.service.example/api/user/update", map, UpdatePersonalActivity.this);
				JSONObject json = new JSONObject(str);
				// A "result" of "1" sends message 3. For errCode "1001", a retry Thread is stored
				// in the inherited thread field and message 2 starts login. Other replies and
				// exceptions send message 0.
				if (json.getString("result").equals("1")) {
					handler.sendEmptyMessage(3);
				} else {
					if (json.toString().contains("errCode")
							&& json.getString("errCode").equals("1001")) {
						thread = new Thread(update);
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

	// 0: failure, 1: success dialog, 2: login required, 3: avatar updated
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
				Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				AlertDialog.Builder builder = YiQiWanTools.BuildShow(
						UpdatePersonalActivity.this, "设置成功");
				builder.show();
				break;
			case 2:
				startLogin();
				break;
			case 3:
				// The URL is committed to preferences before the redraw, so later screens that
				// read user_head see the new avatar.
				spf.edit().putString("user_head", avatarUrl).commit();
				try {
					setPicassoImg(avatarUrl, personal_head,
							R.drawable.headpic, true);
				} catch (java.lang.OutOfMemoryError e) {

				}
				// Posts a new MyActivity instance on eventBus so subscribers for that type are
				// notified of the change.
				eventBus.post(new MyActivity());
				break;
			}
		}
	};

	class getimgToken implements Runnable {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			try {
				String str = YiQiWanTools.doGET(
						"https://www.service.example/api/file/img_upload_token", map,
						UpdatePersonalActivity.this);
				JSONObject json = new JSONObject(str);
				// Success sends no message; the token is simply kept for the next upload.
				if (json.getString("result").equals("1")) {
					imageToken = json.getString("data");
				} else {
					if (json.toString().contains("errCode")
							&& json.getString("errCode").equals("1001")) {
						thread = new Thread(getImgToken);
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
