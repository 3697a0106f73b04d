package com.bradeza.xueba_android.utils;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bradeza.xueba_android.EventMainActivity;
import com.bradeza.xueba_android.FoundActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.domain.SignUpPojo;
import com.bradeza.xueba_android.http.OkHttpClientFactory;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 全局：定位、当前城市、底部标签的图标、消息标记、支付流程的页面
 */
public class YiQiWanApplication extends Application {

	public LocationClient mLocationClient;
	public Vibrator mVibrator;
	// 标签选中和未选中的图标
	public Map<Integer, Integer> selectmap = new HashMap<Integer, Integer>();
	public Map<Integer, Integer> unselectmap = new HashMap<Integer, Integer>();
	private String city = "";
	private boolean chat, message;
	private SignUpPojo signUpPojo;
	// 支付流程中打开的页面，exit时一起关闭
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		selectmap.put(0, R.drawable.homepage_y);
		selectmap.put(1, R.drawable.found_y);
		selectmap.put(2, R.drawable.message_y);
		selectmap.put(3, R.drawable.my_y);
		unselectmap.put(0, R.drawable.homepage);
		unselectmap.put(1, R.drawable.found);
		unselectmap.put(2, R.drawable.message);
		unselectmap.put(3, R.drawable.my);
		OkHttpClientFactory.init(this);
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	/**
	 * 定位结果：保存经纬度；第一次定位时保存定位城市并设为当前城市，首页和发现页开始加载；之后每次把当前城市写回 gpsCity
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			SharedPreferences spf = getSharedPreferences("xueba", MODE_PRIVATE);
			boolean first = city.equals("");
			if (first) {
				String gpsCity = location.getCity();
				if (gpsCity == null || gpsCity.equals("")) {
					gpsCity = spf.getString("gpsCity", "上海");
				} else if (gpsCity.endsWith("市")) {
					gpsCity = gpsCity.substring(0, gpsCity.length() - 1);
				}
				setCity(gpsCity);
			}
			spf.edit().putString("Latitude", String.valueOf(location.getLatitude()))
					.putString("Longitude", String.valueOf(location.getLongitude()))
					.putString("gpsCity", city).commit();
			if (first) {
				EventBus.getDefault().post(new EventMainActivity());
				EventBus.getDefault().post(new FoundActivity());
			}
		}
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setChat(boolean chat) {
		this.chat = chat;
	}

	public void setMessage(boolean message) {
		this.message = message;
	}

	public SignUpPojo getSignUpPojo() {
		return signUpPojo;
	}

	public void setSignUpPojo(SignUpPojo signUpPojo) {
		this.signUpPojo = signUpPojo;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
