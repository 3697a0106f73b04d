/*
 * Shows the user's babies in a ViewPager with one indicator dot per page, or opens the create
 * screen when there are none. onCreate and each posted MyBabyActivity event clear the list and
 * start a thread over the shared getBaby runnable. That runnable waits a second, fetches the
 * babies and posts the parsed list as message 1. The handler then swaps the list field, rebuilds
 * the dots to match its size and sets the adapter on the pager, and a page change moves the
 * selected dot. Error code 1001 leads to login through message 3; any other failure shows a toast.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bradeza.xueba_android.adapter.BabyPagerAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.BabyPojo;
import com.bradeza.xueba_android.json.UserBabyJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyBabyActivity extends BaseActivity implements View.OnClickListener {
	private List<BabyPojo> list;
	private ViewPager pager;
	@ViewInject(R.id.dots)
	private LinearLayout dots;
	private BabyPagerAdapter babyPagerAdapter;
	private getBaby baby;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// An empty result sends the user to CreateBabyActivity with type set to true
				// instead of showing an empty pager.
				list = (List<BabyPojo>) msg.obj;
				if (list.size() == 0) {
					intent.putExtra("type", true);
					intent.setClass(MyBabyActivity.this,
							CreateBabyActivity.class);
					startActivity(intent);
				} else {
					// initDots is reached here only with a size above 0, which its getChildAt(0)
					// needs.
					initDots(list.size(), dots);
					babyPagerAdapter.setListAdapter(list);
					pager.setAdapter(babyPagerAdapter);
				}
				break;
			// 跳转登录
			case 3:
				startLogin();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_baby);
		ViewUtils.inject(this);
		initView();
		initThread();
		if (isConnect()) {
			// The list is cleared before every fetch; the fetched list replaces it on the main
			// thread.
			list.clear();
			new Thread(baby).start();
		}

	}

	private void initThread() {
		baby = new getBaby();
	}

	private void initView() {
		list = new ArrayList<BabyPojo>();
		LinearLayout title = (LinearLayout) findViewById(R.id.title);
		title.findViewById(R.id.exit).setOnClickListener(this);
		TextView question_name = (TextView) title
				.findViewById(R.id.question_name);
		question_name.setText(R.string.my_baby);
		TextView create = (TextView) title.findViewById(R.id.create);
		create.setText(R.string.create_baby);
		create.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Example: with three dots and position 1, dot 1 is selected and dots 0 and 2 are
				// cleared.
				for (int i = 0; i < dots.getChildCount(); i++) {
					if (i == position) {
						dots.getChildAt(i).setSelected(true);
					} else {
						dots.getChildAt(i).setSelected(false);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		babyPagerAdapter = new BabyPagerAdapter(this);
	}

	// 初始化页面指示点
	private void initDots(int count, LinearLayout mDotsLayout) {
		// Old dots are removed first, so a refetch with fewer babies leaves no extra dots.
		mDotsLayout.removeAllViews();
		for (int j = 0; j < count; j++) {
			mDotsLayout.addView(initDot());
		}
		// Needs a count of at least 1; with 0, getChildAt(0) returns null and this call throws.
		mDotsLayout.getChildAt(0).setSelected(true);
	}

	private View initDot() {
		// Inflated without a parent; addView in initDots attaches it.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dot, null);
		return view;
	}

	public void onEventMainThread(MyBabyActivity event) {
		// A posted MyBabyActivity event reloads the babies when isConnect() returns true.
		if (isConnect()) {
			list.clear();
			new Thread(baby).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.create:
			// Opens the same screen with type set to true that an empty result opens.
			intent.putExtra("type", true);
			intent.setClass(MyBabyActivity.this, CreateBabyActivity.class);
			startActivity(intent);
		default:
			break;
		}

	}

	class getBaby implements Runnable {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			try {
				// Waits one second before each request.
				Thread.sleep(1000);
				String json = YiQiWanTools.doGET(
						"http://www.studyapp.example/api/baby/my_babies", map,
						MyBabyActivity.this);
				JSONObject object = new JSONObject(json);
				if (object.getString("result").equals("1")) {
					UserBabyJson userBaby = new UserBabyJson();
					// The parser fills a new list here; message 1 puts it in the field on the main thread.
					handler.obtainMessage(1, userBaby.setEventJson(new ArrayList<BabyPojo>(), json)).sendToTarget();
				} else if (object.toString().contains("errCode")
						&& object.getString("errCode").equals("1001")) {
					// On error code 1001, the inherited thread field gets a new thread over this
					// runnable before message 3 calls startLogin.
					thread = new Thread(baby);
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Network, parse and missing-key failures all become message 0 and its toast.
				handler.sendEmptyMessage(0);
			}
		}

	}
}
