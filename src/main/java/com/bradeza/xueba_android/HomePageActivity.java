/*
 * Hosts four child activities as pages of a ViewPager with a matching four-button tab bar,
 * embedding each child's window decor view through LocalActivityManager. onCreate also runs update
 * checks, binds the push alias to the stored uid and starts the application's location client. Tab
 * clicks and page swipes both set currentTab and call setSelect to recolor the bar. Lifecycle
 * calls are forwarded to the children through manager.
 */
package com.bradeza.xueba_android;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.YiQiWanApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host that embeds four activities as ViewPager pages through LocalActivityManager. The index
 * in currentTab keeps the page, icons and tab bar in sync.
 */
public class HomePageActivity extends BaseActivity {
	Context context = null;
	LocalActivityManager manager = null;
	ViewPager pager = null;
	TabHost tabHost = null;
	LinearLayout xueba_layout, My_layout;
	private LinearLayout work_layout;
	RelativeLayout message_layout;
	private ImageView message_tag;
	private int currentTab = 0;// 标识
	private YiQiWanApplication yiqiwan;
	private List<ImageView> imgList;
	private List<TextView> textList;
	private List<View> layoutList;
	// 定位相关
	private LocationClient mLocClient;
	private Vibrator mVibrator = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		yiqiwan = (YiQiWanApplication) getApplication();
		UmengUpdateAgent.silentUpdate(HomePageActivity.this);// 静默检测更新，后台方式
		// 友盟自动更新
		UmengUpdateAgent.update(HomePageActivity.this);
		context = this;
		// The manager must receive dispatchCreate before initPagerViewer starts the children
		// through it.
		manager = new LocalActivityManager(this, false);
		manager.dispatchCreate(savedInstanceState);
		// initTextView must run before setcomment_tag and setSelect, because it loads spf and
		// fills the view lists they use.
		initTextView();
		initPagerViewer();
		setcomment_tag();
		setSelect();
		PushManager push = PushManager.getInstance();
		final String uid = getSharedPreferences("xueba", MODE_PRIVATE)
				.getString("uid", "");
		Log.i("path", uid + "--");
		// The push alias is bound only when a non-empty uid is stored; initialize runs either way.
		if (!uid.equals("")) {
			// 发送绑定信息 把取得的uid传给服务器 用于推送
			push.bindAlias(getApplicationContext(), uid);
		}
		push.initialize(this.getApplicationContext());
		// The location client belongs to the application. Its options are set before start, and
		// onDestroy stops it.
		mLocClient = ((YiQiWanApplication) getApplication()).mLocationClient;
		mVibrator = (Vibrator) getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		((YiQiWanApplication) getApplication()).mVibrator = mVibrator;
		setLocationOption();
		mLocClient.start();
	}

	private void initTextView() {
		spf = getSharedPreferences("xueba", MODE_PRIVATE);
		layoutList = new ArrayList<View>();
		xueba_layout = (LinearLayout) findViewById(R.id.xueba_layout);
		layoutList.add(xueba_layout);
		work_layout = (LinearLayout) findViewById(R.id.work_layout);
		layoutList.add(work_layout);
		message_layout = (RelativeLayout) findViewById(R.id.message_layout);
		layoutList.add(message_layout);
		My_layout = (LinearLayout) findViewById(R.id.My_layout);
		layoutList.add(My_layout);

		xueba_layout.setOnClickListener(new MyOnClickListener(0));
		work_layout.setOnClickListener(new MyOnClickListener(1));
		message_layout.setOnClickListener(new MyOnClickListener(2));
		My_layout.setOnClickListener(new MyOnClickListener(3));

		message_tag = (ImageView) findViewById(R.id.message_tag);

		imgList = new ArrayList<ImageView>();
		imgList.add((ImageView) findViewById(R.id.xueba_img));
		imgList.add((ImageView) findViewById(R.id.work_img));
		imgList.add((ImageView) findViewById(R.id.message_img));
		imgList.add((ImageView) findViewById(R.id.my_img));

		textList = new ArrayList<TextView>();
		textList.add((TextView) findViewById(R.id.xueba_text));
		textList.add((TextView) findViewById(R.id.work_text));
		textList.add((TextView) findViewById(R.id.message_text));
		textList.add((TextView) findViewById(R.id.my_text));

	}

	private void initPagerViewer() {
		pager = (ViewPager) findViewById(R.id.vPager);
		ArrayList<View> list = new ArrayList<View>();
		Intent event_intent = new Intent(context, EventMainActivity.class);
		// The order of these pages fixes tab indices 0 to 3, which the click listeners, setSelect
		// and onDestroy all use.
		list.add(getView("Event_MainActivity", event_intent));
		Intent found_intent = new Intent(context, FoundActivity.class);
		list.add(getView("FoundActivity", found_intent));
		Intent Message_intent = new Intent(context,MessageMainActivity.class);
		list.add(getView("Message_MainActivity", Message_intent));
		Intent My_intent = new Intent(context, MyActivity.class);
		list.add(getView("My_MainActivity", My_intent));
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Swipes update currentTab here. The back key's jump to page 0 also updates it
				// through this callback.
				currentTab = position;
				setSelect();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * The message badge shows while either comment_mess or chat_mess is true in preferences.
	 * onEventMainThread reruns this check when an EventBus event of this class arrives.
	 */
	public void setcomment_tag() {// 消息提醒
		if (spf.getBoolean("comment_mess", false)
				|| spf.getBoolean("chat_mess", false))
			message_tag.setVisibility(View.VISIBLE);
		else
			message_tag.setVisibility(View.GONE);

	}

	public void onEventMainThread(HomePageActivity event) {
		setcomment_tag();
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Tab 3 needs a login; without one the pager goes to tab 0 instead.
			if (index == 3 && !isLogin()) {
				pager.setCurrentItem(0);
				currentTab = 0;
			} else {
				pager.setCurrentItem(index);
				currentTab = index;
			}
			setSelect();
		}
	};

	private View getView(String id, Intent intent) {
		// The string keys the child in manager, so the getActivity calls in onDestroy must use the
		// same id.
		return manager.startActivity(id, intent).getDecorView();
	}

	public void setSelect() {
		// Each of the four tabs takes its icon from the application's selectmap or unselectmap by
		// index, along with white or black text and a blue or yinhui background. The loop bound
		// must match the four entries in each list.
		for (int i = 0; i < 4; i++) {
			if (i == currentTab) {
				imgList.get(i).setImageResource(yiqiwan.selectmap.get(i));
				textList.get(i).setTextColor(getResources().getColor(
						R.color.white));
				layoutList.get(i).setBackgroundResource(R.color.blue);
			} else {
				imgList.get(i).setImageResource(yiqiwan.unselectmap.get(i));
				textList.get(i).setTextColor(
						getResources().getColor(R.color.black));
				layoutList.get(i).setBackgroundResource(R.color.yinhui);
			}
		}
	}

	/**
	 * Holds the four decor views, built once. Pages are added to and removed from the pager but
	 * never recreated, and each view is its own key, so isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * Returns null, so no pager state is saved or restored.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	/* 返回监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on any tab other than the first returns to tab 0 instead of leaving. currentTab is
		// then updated by the page listener.
		if (currentTab != 0 && keyCode == KeyEvent.KEYCODE_BACK) {
			pager.setCurrentItem(0);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		// Turns GPS on and asks for bd09ll coordinates, full address and up to 10 POIs, with
		// caching disabled.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.2");
		// 返回的定位结果包含POI信息
		option.setPoiExtraInfo(true);
		// 返回的定位结果包含地址信息
		option.setAddrType("all");
		// 设置发起定位请求的间隔时间为3000ms
		option.setScanSpan(3000);
		// 设置定位优先级
		option.setPriority(2);
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		Activity current_activity;
		// The child on the selected tab is told to unregister from EventBus first; dispatchDestroy
		// below then destroys every child, which unregisters the others.
		switch (currentTab) {
		case 0:
			current_activity = manager.getActivity("Event_MainActivity");
			if (current_activity != null && current_activity instanceof EventMainActivity) {
				((EventMainActivity) current_activity).MyOnDestroy();
			}
			break;
		case 1:
			current_activity = manager.getActivity("FoundActivity");
			if (current_activity != null && current_activity instanceof FoundActivity) {
				((FoundActivity) current_activity).MyOnDestroy();
			}
			break;
		default:
			break;
		}
		// isFinishing() tells the manager whether the children are being finished for good.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle step is forwarded so the embedded activities resume and pause together
		// with this host.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}
}
