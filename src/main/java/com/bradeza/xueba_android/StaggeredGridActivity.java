/*
 * Shows a staggered grid of resources, loaded a page at a time, along with the uploader of each
 * one. A worker thread waits one second and requests a page. setJson then parses the rows into two
 * lists that run in step, one of resources and one of uploaders, and hands both to the handler on
 * the main thread. The handler adds them to the shared lists and to the adapter. onScroll asks for
 * the next page when the end of the grid shows. A pull-to-refresh clears both lists after two
 * seconds and starts again at page 1.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.bradeza.xueba_android.adapter.SampleAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.pojo.ResourcePojo;
import com.bradeza.xueba_android.pojo.TeacherPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaggeredGridActivity extends BaseActivity implements
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
	private StaggeredGridView mGridView;
	private SampleAdapter mAdapter;
	private getWorkList getworklist;
	private int pageMax = 0;
	private int page = 1;
	/**
	 * list and teacherList grow together, so index i in each comes from the same response row; the
	 * adapter gets both.
	 */
	private ArrayList<ResourcePojo> list;
	private Dialog mydialog;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Starts true because onCreate begins the first load. Handler cases 0 and 1 set it back to
	 * false.
	 */
	private boolean mHasRequestedMore = true;
	private ArrayList<TeacherPojo> teacherList;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "请求失败!",
						Toast.LENGTH_SHORT).show();
				// A failed load ends like a shown one; the next scroll asks for the failed page again.
				if (mHasRequestedMore && page > 1) {
					page--;
				}
				mHasRequestedMore = false;
				mSwipeLayout.setRefreshing(false);
				break;
			case 1:
				// An empty result leaves the grid as it was; the refresh spinner stops and scroll
				// paging resumes either way. The page's rows join both lists here, on the main thread.
				Object[] rows = (Object[]) msg.obj;
				list.addAll((ArrayList<ResourcePojo>) rows[0]);
				teacherList.addAll((ArrayList<TeacherPojo>) rows[1]);
				if (list.size() > 0) {
					mAdapter.setListAdapter(list,teacherList);
					if (mGridView.getAdapter() == null) {
						mGridView.setAdapter(mAdapter);
					}
				}
				if (mHasRequestedMore) {
					mHasRequestedMore = false;
				}
				mSwipeLayout.setRefreshing(false);
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						StaggeredGridActivity.this, "拼命加载");
				mydialog.show();
				break;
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
		setContentView(R.layout.activity_sgv);
		initView();
		initThread();
		// The first load asks for page 1 with no loading dialog shown.
		getWorkList();
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	private void initView() {
		list = new ArrayList<ResourcePojo>();
		teacherList = new ArrayList<TeacherPojo>();
		mGridView = (StaggeredGridView) findViewById(R.id.grid_view);
		mAdapter = new SampleAdapter(this);
		mGridView.setOnScrollListener(this);
		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
	}

	private void initThread() {
		getworklist = new getWorkList();
	}

	private void getWorkList() {
		new Thread(getworklist).start();
	}

	class getWorkList implements Runnable {

		@Override
		public void run() {
			// The page number is read when the thread starts, so a later change to page does not
			// affect a request already running.
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageNo", page + "");

			try {
				// The one-second wait happens on the worker thread; onRefresh adds its own
				// two-second wait before this one.
				Thread.sleep(1000);
				String json = YiQiWanTools.doPost(
						"http://www.app-backend.example/api/resource/list",
						map, StaggeredGridActivity.this);
				JSONObject object = new JSONObject(json);
				// Any result other than "1", and any exception, sends code 0. No errCode is
				// checked here.
				if (object.getString("result").equals("1")) {

					setJson(json);

				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Parses a list response into two lists of its own, in step, which handler case 1 adds to both
	 * lists. A JSONException partway through the rows adds none of them.
	 */
	public void setJson(String json) {
		ArrayList<ResourcePojo> rows = new ArrayList<ResourcePojo>();
		ArrayList<TeacherPojo> teachers = new ArrayList<TeacherPojo>();
		try {
			JSONObject object = new JSONObject(json);
			JSONObject jsonObject = object.getJSONObject("data");
			// totalPages sets the upper bound that onScroll checks before it asks for more.
			pageMax = jsonObject.getInt("totalPages");
			JSONArray array = jsonObject.getJSONArray("rows");
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				JSONObject createUser = obj.getJSONObject("createUser");
				// Optional fields default to an empty string. A field counts as present when its
				// key appears anywhere in the object's JSON text.
				String avatar = "";
				if (createUser.toString().contains("avatar")) {
					avatar = createUser.getString("avatar");
					// An avatar without "http:" gets the fixed image host put in front of it; one
					// that has it is kept as it is.
					if (!avatar.contains("http:")) {
						avatar = "http://img-cdn.example/"
								+ createUser.getString("avatar");
					}
				}

				String description = "";
				if (obj.toString().contains("description")) {
					description = obj.getString("description");
				}

				String name = "";
				if (createUser.toString().contains("name")) {
					name = createUser.getString("name");
				}
				// id, title, createTime, resPath, resType, followCount, followed and commentCount
				// are required. If any one is missing, getString or getInt throws and the whole
				// page is dropped with code 0.
				ResourcePojo work_listPojo = new ResourcePojo(
						obj.getString("id"), name, avatar,
						obj.getString("title"),
						YiQiWanTools.getTime(obj.getString("createTime")),
						description, YiQiWanTools.getList(YiQiWanTools
								.getHTTPUrl(obj.getString("resPath"))), obj
								.getString("resType"), obj
								.getInt("followCount"), obj
								.getString("followed"), obj
								.getInt("commentCount"), "");
				rows.add(work_listPojo);
				// Unlike avatar above, this value goes through getHTTPUrl rather than having the
				// host put in front.
				String userHead = "";
				if (createUser.toString().contains("avatar")) {
					userHead = YiQiWanTools.getHTTPUrl(createUser
							.getString("avatar"));
				}
				String school = "";
				if (createUser.toString().contains("school")) {
					school = createUser.getString("school");
				}
				String job_title = "";
				if (createUser.toString().contains("title")) {
					job_title = createUser.getString("title");
				}
				String qualification = "";
				if (createUser.toString().contains("qualification")) {
					qualification = createUser.getString("qualification");
				}
				String awardsRecord = "";
				if (createUser.toString().contains("awardsRecord")) {
					awardsRecord = createUser.getString("awardsRecord");
				}
				String descriptions = "";
				if (createUser.toString().contains("description")) {
					descriptions = createUser.getString("description");
				}
				String template = "";
				if (createUser.toString().contains("template")) {
					template = createUser.getString("template");
				}
				String myname = "";
				if (createUser.toString().contains("name")) {
					myname = createUser.getString("name");
				}
				// The uploader's id, followed and customFlag are required. Both counts are passed
				// as 0.
				TeacherPojo info = new TeacherPojo(createUser.getString("id"),
						myname, job_title, school, qualification,
						awardsRecord, descriptions, userHead, 0, 0,
						createUser.getString("followed"),
						createUser.getString("customFlag"), template);

				teachers.add(info);
			}
			// One message carries both lists, so they are added to the shared lists together.
			handler.obtainMessage(1, new Object[] { rows, teachers }).sendToTarget();
		} catch (JSONException e) {
			handler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 if (!mHasRequestedMore) {
		        int lastInScreen = firstVisibleItem + visibleItemCount;
		        // For example, with 8 as the first visible item, 4 visible and 12 in total, the
		        // end is reached. With page 2 and pageMax 2, no load starts.
		        if(lastInScreen >= totalItemCount) {
		        	if (page + 1 <= pageMax) {
		        		page++;
		        		mHasRequestedMore = true;
		        		getWorkList();
				}
		        }
		 }
	}

	@Override
	public void onRefresh() {
		// Scroll loading stops at once; the lists are cleared and reloaded only after the
		// two-second delay.
		mHasRequestedMore = true;
		new Handler().postDelayed(new Runnable() {
			public void run() {
				page = 1;
				list.clear();
				teacherList.clear();
				getWorkList();
			}
		}, 2000);
	}

	public void onMyDestroy() {
		EventBus.getDefault().unregister(this);
	}
}
