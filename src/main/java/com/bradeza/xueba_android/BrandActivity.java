/*
 * Shows a paged list of entries fetched from the server, filtered by city and category, with
 * pull-to-refresh and loading of the next page at the end of the list. initThread creates one
 * getUserList runnable, and each getEvents call starts it on a new thread. It reads the shared
 * city, tag and page fields and posts the parsed rows to handler, which appends them to list on
 * the main thread. onScroll asks for a page only while mHasRequestedMore is false. One
 * selectListView serves both pickers, and type tells its listener which one is open.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.BrandSelectAdapter;
import com.bradeza.xueba_android.adapter.ShopAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.json.ShopListJson;
import com.bradeza.xueba_android.utils.Urlinterface;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener, View.OnClickListener {

	private BrandSelectAdapter brand_SelectAdapter;

	/**
	 * type true为选择城市 false为选择领域
	 */
	private boolean type = true;

	@ViewInject(R.id.listView)
	private ListView listview;

	@ViewInject(R.id.selectListView)
	private ListView selectListView;

	@ViewInject(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;

	// 顶部所在城市 以及 领域
	@ViewInject(R.id.brand_city)
	private TextView brand_city;

	@ViewInject(R.id.brand_type)
	private TextView brand_type;

	/**
	 * All rows loaded so far, across pages. It is cleared when a new filter or a refresh starts
	 * over at page 1.
	 */
	private List<EventPojo> list;

	private List<String> tagList;

	/**
	 * Filled by getCityList on a background thread and empty until that reply arrives. It starts
	 * with the "全城" entry only if the server returned at least one city.
	 */
	private List<String> cityList;

	private ShopAdapter shopAdapter;

	/**
	 * This starts as true so that onScroll cannot request page 2 before the first page has
	 * arrived. Case 1 of the handler clears it, and case 0 when a load fails.
	 */
	private boolean mHasRequestedMore = true;

	// 标记 当前页 最大页数
	private int pageMax = 0, page = 1;

	// 用户选择城市 以及 领域
	private String city = "", tag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand);

		ViewUtils.inject(this);

		initThread();

		initView();

		if (isConnect()) {

			new Thread(new getCityList()).start();

			getEvents();

		}
	}

	private void initView() {
		list = new ArrayList<EventPojo>();

		// 初始化 领域
		tagList = new ArrayList<String>();
		String[] strs = Urlinterface.tags;
		// The first entry stands for no category filter. getUserList leaves tag out of the request
		// when it is chosen, and does the same for "全城" and city.
		tagList.add("所有类别");
		for (int i = 0; i < strs.length; i++) {
			tagList.add(strs[i]);
		}

		// 初始化 城市数组
		cityList = new ArrayList<String>();

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.include);
		TextView textView = (TextView) linearLayout
				.findViewById(R.id.question_name);

		textView.setText(R.string.brand);

		linearLayout.findViewById(R.id.exit).setOnClickListener(this);

		brand_SelectAdapter = new BrandSelectAdapter(this);

		// 城市以及 领域 选择监听器
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// onClick sets type to say whether the picker shows cities or categories, so
				// position indexes the matching list.
				if (type) {
					city = cityList.get(position);
					brand_city.setText(city);
				} else {
					tag = tagList.get(position);
					brand_type.setText(tag);
				}

				selectListView.setVisibility(View.GONE);

				brand_type.setTextColor(getResources().getColor(
						R.color.shenhui));
				brand_city.setTextColor(getResources().getColor(
						R.color.shenhui));

				// A new filter starts over from page 1 with an empty list, so results from the old
				// filter are not appended; as in onRefresh, onScroll asks for no page until it has come.
				mHasRequestedMore = true;
				page = 1;
				list.clear();
				getEvents();
			}
		});

		shopAdapter = new ShopAdapter(this);

		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opens the detail screen with the tapped row in the serializable "pojo" extra.
				// Positions line up because shopAdapter was given this same list.
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("pojo", list.get(position));
				intent.putExtras(mBundle);
				intent.setClass(BrandActivity.this, ShopResourceActivity.class);
				startActivity(intent);
			}
		});

		mSwipeLayout.setOnRefreshListener(this);
	}

	private getUserList userList;

	// 加载用户列表数据
	public void getEvents() {
		// Each call starts a new thread on the same runnable, so the request uses whatever city,
		// tag and page hold when it runs.
		new Thread(userList).start();
	}

	private void initThread() {
		userList = new getUserList();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	/**
	 * 新线程 获取城市列表
	 * 
	 */
	class getCityList implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();

				String sResult = YiQiWanTools.doGET("http://www.appserver.example/api/activity/cities", map,
						BrandActivity.this);

				JSONObject jsonObject = new JSONObject(sResult);

				if (jsonObject.getString("result").equals("1")) {

					JSONArray mArr = jsonObject.getJSONArray("data");

					// An empty array leaves cityList empty, with no "全城" entry.
					if (mArr.length() > 0) {
						cityList.add("全城");

						for (int i = 0; i < mArr.length(); i++) {
							cityList.add(mArr.getString(i));
						}
					}

				} else if (jsonObject.toString().contains("errCode")
						&& jsonObject.getString("errCode").equals("1001")) {
					// errCode "1001" stores a new getCityList in the inherited thread field and
					// sends message 3, which calls startLogin. Other replies show the busy toast,
					// and exceptions are only printed.
					thread = new Thread(new getCityList());
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 
	 * 新线程 获取用户列表
	 * 
	 */
	class getUserList implements Runnable {

		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();

				// Example: city "全城", tag "X" and page 2 send only tag=X and pageNo=2.
				if (!city.equals("") && !city.equals("全城")) {
					map.put("city", city);
				}

				if (!tag.equals("") && !tag.equals("所有类别")) {
					map.put("tag", tag);
				}

				map.put("pageNo", page + "");

				String sResult = YiQiWanTools.doGET("http://www.appserver.example/api/user/list", map,
						BrandActivity.this);

				JSONObject jsonObject = new JSONObject(sResult);

				if (jsonObject.getString("result").equals("1")) {

					ShopListJson userJson = new ShopListJson();

					// The page is parsed into a list of its own; case 1 of the handler adds it to the
					// rows already loaded, on the main thread.
					List<EventPojo> rows = userJson.setEventJson(new ArrayList<EventPojo>(), sResult);

					// pageMax is written here on the background thread and read by onScroll on the
					// main thread.
					pageMax = userJson.getPageMax();

					handler.obtainMessage(1, rows).sendToTarget();

				} else if (jsonObject.toString().contains("errCode")
						&& jsonObject.getString("errCode").equals("1001")) {
					handler.sendEmptyMessage(3);
				} else {
					handler.sendEmptyMessage(0);
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();

				// A failed load ends like a shown one; the next scroll asks for the failed page again.
				if (mHasRequestedMore && page > 1) {
					page--;
				}
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;

			case 1:
				// obj is null when onRefresh sends message 1 without a connection. The existing
				// rows are then only handed over again and the spinner stops.
				if (msg.obj != null) {
					list.addAll((List<EventPojo>) msg.obj);
				}
				shopAdapter.setListAdapter(list);

				// The adapter is attached on the first load only; later loads just pass the grown
				// list through setListAdapter.
				if (listview.getAdapter() == null) {
					listview.setAdapter(shopAdapter);
				}

				if (mHasRequestedMore) {
					mHasRequestedMore = false;
				}

				mSwipeLayout.setRefreshing(false);

				break;

			case 3:
				startLogin();
				break;
			}

		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (!mHasRequestedMore) {
			// Example: first visible 5, 5 visible and 10 total gives 10 >= 10, the bottom. With
			// page 3 and pageMax 3 nothing more is requested.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			if (lastInScreen >= totalItemCount) {

				if (page + 1 > pageMax) {
				} else {
					page++;
					mHasRequestedMore = true;
					getEvents();
				}
			}

		}

	}

	@Override
	public void onRefresh() {

		if (isConnect()) {

			// Set before the one-second delay so that onScroll starts no page request while the
			// refresh is pending.
			mHasRequestedMore = true;

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					page = 1;

					list.clear();

					getEvents();

				}
			}, 1000);

		} else {
			// Without a connection, message 1 carries no rows and only stops the refresh spinner.
			handler.sendEmptyMessage(1);
		}

	}

	@OnClick({ R.id.exit, R.id.brand_city, R.id.brand_type })

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;

		case R.id.brand_city:
			// Both header labels open the same selectListView. The tapped label turns blue and
			// fills the picker with its own list, and type records which list the item listener
			// should read.
			type = true;
			if (selectListView.getVisibility() == View.GONE) {
				selectListView.setVisibility(View.VISIBLE);
			}

			brand_city
					.setTextColor(getResources().getColor(R.color.blue));
			brand_type.setTextColor(getResources().getColor(
					R.color.shenhui));

			brand_SelectAdapter.setListAdapter(cityList);

			// The adapter is attached only once and is then refilled through setListAdapter.
			if (selectListView.getAdapter() == null) {
				selectListView.setAdapter(brand_SelectAdapter);
			}

			break;

		case R.id.brand_type:
			type = false;
			if (selectListView.getVisibility() == View.GONE) {
				selectListView.setVisibility(View.VISIBLE);
			}

			brand_type.setTextColor(getResources()
					.getColor(R.color.blue));
			brand_city.setTextColor(getResources().getColor(
					R.color.shenhui));

			brand_SelectAdapter.setListAdapter(tagList);

			if (selectListView.getAdapter() == null) {
				selectListView.setAdapter(brand_SelectAdapter);
			}

			break;
		}

	}
}
