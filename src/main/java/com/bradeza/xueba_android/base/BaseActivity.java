/*
 * Base for the app's screens: onCreate loads the "xueba" preferences, registers with EventBus and
 * records the screen size in W and H. startLogin logs in again from stored data, either by phone
 * on LoginPhone or by a third-party account on LoginOther, both off the main thread. Their result
 * goes to handler: 0 opens the login screen, 2 starts the subclass's thread field. A subclass has
 * to assign thread before a login can succeed. The class also offers JSON value helpers, a network
 * check, Picasso image loading, sharing, analytics hooks and an image upload token fetch stored in
 * a static field.
 */
package com.bradeza.xueba_android.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.bradeza.xueba_android.LoginPhoneActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.domain.Event;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.http.OkHttpClientFactory;
import com.bradeza.xueba_android.http.UrlBuilder;
import com.bradeza.xueba_android.utils.YiQiWanApplication;
import com.bradeza.xueba_android.utils.YiQiWanTools;
import com.lorvirex.MagicWindowSDK;
import com.lorvirex.TrackAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends Activity {

	// 解析返回的json文件
	public String json;
	public Bundle mBundle = new Bundle();
	public Intent intent = new Intent();
	public SharedPreferences spf;
	public LoginPhone loginPhone;
	public LoginOther loginOther;
	private List<BasicNameValuePair> params;
	public EventBus eventBus;
	
	public Thread thread;
	
	// 默认错误提示
	public String errMsg = "服务器正忙,请稍后再试！";
	public YiQiWanApplication app;
	
	/**
	 * Static, so a token fetched by one screen is visible to every screen.
	 */
	public static String imageToken;
	/**
	 * Gives the class a subscriber method so that eventBus.register(this) in onCreate finds one;
	 * subclasses can override it.
	 */
	public void onEvent(Event.ItemListEvent event) {

	}
	public int W,H;
	@SuppressWarnings("deprecation")
	@SuppressLint("Deprecated") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (YiQiWanApplication) getApplication();
		spf = getSharedPreferences("xueba",Context.MODE_PRIVATE);
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		MagicWindowSDK.initSDK(this);
		
		Display mDisplay = getWindowManager().getDefaultDisplay(); 
		W = mDisplay.getWidth();
		H = mDisplay.getHeight();
		
		Log.i("Main","Width = "+W);
		Log.i("Main","Height = "+H);
		
		loginPhone = new LoginPhone();
		loginOther = new LoginOther();
	}

	/**
	 * No stored cookie counts as logged out; the login screen is then opened with status false and
	 * the method returns false.
	 */
	public boolean isLogin() {
		if (spf.getString("cookie", "").equals("")) {
			intent.putExtra("status", false);
			intent.setClass(BaseActivity.this, LoginPhoneActivity.class);
			startActivity(intent);
			return false;
		}else {
			return true;
		}
	}
	
	public void startLogin() {
		Log.i("path","进入自动登陆模块");
		// An empty loginType goes to manual login, "phone" to LoginPhone, and any other value to
		// the third-party path, which also needs a non-empty "listStr".
		String loginType = spf.getString("loginType", "");
		if (loginType.equals("")) {
			Log.i("path","loginType为空  进去手动登陆页面");
			intent.putExtra("status", false);
			intent.setClass(BaseActivity.this, LoginPhoneActivity.class);
			startActivity(intent);
		}else {
			Log.i("path","loginType："+loginType);
			if (loginType.equals("phone")) {
				Log.i("path","开始手机账号密码登陆");
				new Thread(loginPhone).start();
			}else {
				Log.i("path","开始第三方登陆");
				String json = spf.getString("listStr", "");
				if (json.equals("")) {
					Log.i("path","list集合为空  进入登陆页面");
					handler.sendEmptyMessage(0);
				}else {
					Log.i("path","开始第三方登陆");
					try {
						// params is filled before the thread starts, because LoginOther.run reads
						// this shared field.
						params = new LinkedList<BasicNameValuePair>();
						params.add(new BasicNameValuePair("uid", spf.getString("Other_uid", "")));
						params.add(new BasicNameValuePair("name", spf.getString("Other_name", "")));
						params.add(new BasicNameValuePair("avatar", spf.getString("Other_avatar", "")));
						params.add(new BasicNameValuePair("clientType", spf.getString("Other_clientType", "")));
						params.add(new BasicNameValuePair("gender", spf.getString("Other_gender", "")));
						new Thread(new LoginOther()).start();
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
					}
				}
			}
		}
	}
	
	class LoginOther implements Runnable {

		@Override
		public void run() {
			try {
				String json = YiQiWanTools.httpClientPost("https://www.app-server.example/api/user/sso_login", params,BaseActivity.this);
				if (new JSONObject(json).getString("result").equals("1")) {
					handler.sendEmptyMessage(2);
				}else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	class LoginPhone implements Runnable {
		
		@Override
		public void run() {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("tel", spf.getString("user", "")));
			// The stored password goes through YiQiWanTools.decrypt before it is sent.
			params.add(new BasicNameValuePair("psw", YiQiWanTools.decrypt(spf.getString("psw", ""))));
			try {
				String json = YiQiWanTools.httpClientPost("https://www.app-server.example/api/user/login", params,BaseActivity.this);
				
				if (new JSONObject(json).getString("result").equals("1")) {
					handler.sendEmptyMessage(2);
				}else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * Message 2 calls thread.start(), and a Java Thread can be started only once, so thread needs
	 * a fresh instance before each login that should run it.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				intent.putExtra("status", false);
				intent.setClass(BaseActivity.this, LoginPhoneActivity.class);
				startActivity(intent);
				break;
			case 1:
				startLogin();
				break;
			case 2:
				thread.start();
				break;
			}
		}
	};
	
	public String getErrMsg(String json) {
		String str = "请求失败";
		try {
			JSONObject jsonObj = new JSONObject(json);
			// The test is a substring match on the whole JSON text; if "errMsg" appears only
			// inside a value, getString throws, the exception is caught and "请求失败" is returned.
			if (jsonObj.toString().contains("errMsg")) {
				str = jsonObj.getString("errMsg").toString();
			}
		} catch (JSONException e) {}
		return str;
	}
	
	/**
	 * Returns "" when the key is absent or the lookup fails; the same substring test as getErrMsg
	 * decides whether the key is read.
	 */
	public String getValues(JSONObject jsonObj,String key) {
		String value = "";
		try {
			if (jsonObj.toString().contains(key)) {
				value = jsonObj.getString(key).toString();
			}
		} catch (Exception e) {}
		return value;
	}
	
	/**
	 * Returns true only when an active network exists and reports CONNECTED; in every other case,
	 * including an exception, it shows a toast and returns false.
	 */
	public boolean isConnect() {
		try {
			ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (CM != null) {
				NetworkInfo mNetworkInfo = CM.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					if (mNetworkInfo.isConnected()) {
						if (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		Toast.makeText(BaseActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
		return false;
	}
	
	public void setPicassoImg(String uri,ImageView imageView,int id,boolean type) {
		// A null value, JSONObject.NULL, the text "null" and an empty string all count as no
		// image; in that case the placeholder resource id itself is loaded.
		if (uri != null && uri != JSONObject.NULL && !uri.equals("null") && !uri.equals("")) {
			// type true resizes to the square list-detail size; false uses the image_width by
			// image_height size.
			if (type) {
				Picasso.with(this).load(YiQiWanTools.getHTTPUrl(uri)).placeholder(id).error(R.drawable.imgerror).resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size).centerInside().tag(this).into(imageView);
			}else {
				Picasso.with(this).load(YiQiWanTools.getHTTPUrl(uri)).placeholder(id).error(R.drawable.imgerror).tag(this).resizeDimen(R.dimen.image_width, R.dimen.image_height).centerInside().into(imageView);
			}
		}else {
			// Tagged with this activity like the other loads, so requests can be grouped per
			// screen through Picasso's tag.
			Picasso.with(this).load(id).tag(this).into(imageView);
		}
	}
	
	public void setPicassoImg(int id,ImageView imageView,int img,boolean type) {
		if (type) {
			Picasso.with(this).load(id).placeholder(img).error(R.drawable.imgerror).resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size).centerInside().tag(this).into(imageView);
		}else {
			// Unlike the URL and file overloads, the false branch here resizes to the temp_width
			// by temp_height size.
			Picasso.with(this).load(id).placeholder(img).error(R.drawable.imgerror).resizeDimen(R.dimen.temp_width, R.dimen.temp_height).centerInside().tag(this).into(imageView);
		}
	}
	
	public void setPicassoImg(File file,ImageView imageView,int img,boolean type) {
		if (type) {
			Picasso.with(this).load(file).placeholder(img).error(R.drawable.imgerror).resizeDimen(R.dimen.list_detail_image_size, R.dimen.list_detail_image_size).centerInside().tag(this).into(imageView);
		}else {
			Picasso.with(this).load(file).placeholder(img).error(R.drawable.imgerror).tag(this).resizeDimen(R.dimen.image_width, R.dimen.image_height).centerInside().into(imageView);
		}
	}
	
	public void showShare(EventPojo pojo) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(pojo.getName());
		oks.setTitleUrl("http://www.app-server.example/share.html?id="+pojo.getId());
		oks.setText(pojo.getName());
		// The first image in the list is shared when there is one; otherwise the logo is used.
		if(pojo.getImage_list().size()>0){
			oks.setImageUrl(pojo.getImage_list().get(0));
		}else{
			oks.setImageUrl(pojo.getLogo());
		}
		
		// The title link and the share link both point to the same share page for the event id.
		oks.setUrl("http://www.app-server.example/share.html?id="+pojo.getId());
		oks.show(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the register made in onCreate, so this activity no longer gets events after it is
		// destroyed.
		if (eventBus != null) {
			eventBus.unregister(this);
		}
		super.onDestroy();
	}
	
	public static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while messages are still queued; once it
         * is gone, messages are dropped.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
        }
    }
	
	@Override
    protected void onPause() {
		// The page name reported to TrackAgent is getLocalClassName, so each subclass is tracked
		// under its own name.
		MobclickAgent.onPause(this); 
        TrackAgent.currentEvent().onPause(this, getLocalClassName());     
        super.onPause();
    }
    @Override
    protected void onResume() {
    	 MobclickAgent.onResume(this);     
         TrackAgent.currentEvent().onResume(this, getLocalClassName());     
        super.onResume();
    }
    
    public class getImageToken extends AsyncTask<String, String, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			boolean b = false;
			// json is a field of the activity, written here on the worker thread and read by
			// onPostExecute on the main thread.
			json = "";
			UrlBuilder urlBuilder = null;
			urlBuilder = new UrlBuilder("http://www.app-server.example/api/file/img_upload_token");
			try {
				json = OkHttpClientFactory.getDefault().get(urlBuilder);
				b = true;
			} catch (IOException e) {
				b = false;
			}
			return b;
		}
    	
    	protected void onPostExecute(Boolean result) {
			if (result&&!TextUtils.isEmpty(json)) {
				try {
					JSONObject obj = new JSONObject(json);
					// errCode "1001" sends message 0, which opens the login screen; any other
					// reply stores its "data" value as the shared token. Parse errors are
					// swallowed, leaving the old token in place.
					if (obj.toString().contains("errCode") && obj.getString("errCode").equals("1001")) {
						handler.sendEmptyMessage(0);
					}else {
						imageToken = obj.getString("data");
					}
				} catch (Exception e) {
					
				}
			}
		};
    }
}
