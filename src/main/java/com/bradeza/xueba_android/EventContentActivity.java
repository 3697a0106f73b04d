/*
 * Shows one event's details, with its content split into text pieces and image references for a
 * list adapter, and handles the like, comment, share and sign-up buttons. The event arrives in one
 * of two ways: as a serialized EventPojo in the launching intent when the "status" extra is true,
 * or by id through a background GET request. The getActivity, getCollect and getUnCollect
 * runnables do the network work off the main thread and report only through message codes to the
 * handler. The handler then updates views on the main thread. Worker threads and the handler share
 * eventContentPojo, eventID and errorStr.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.EventContentAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.json.EventContentJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 信息展示
 *
 */
public class EventContentActivity extends BaseActivity implements
		View.OnClickListener {
	// handler message codes
	private static final int DATA_ERROR = 0;
	private static final int COLLECT_SUCCESS = 1;
	private static final int CANCEL_COLLECT = 2;
	private static final int COLLECT_ISLOGIN = 3;
	private static final int DATA_EVENT_CONTENT = 4;

	@ViewInject(R.id.listview)
	private ListView listview;

	@ViewInject(R.id.like)
	private ImageView like;
	@ViewInject(R.id.sign_up)
	private TextView signip_btn;
	/**
	 * Null until loaded, and stays null if the fetch fails, so click handlers and
	 * DATA_EVENT_CONTENT check it before use.
	 */
	private EventPojo eventContentPojo = null;
	private String eventID;

	private EventContentAdapter eventContentAdapter;
	private Intent intent;
	private AlertDialog.Builder builder;
	/**
	 * Default toast text for DATA_ERROR; the collect workers overwrite it with the server's
	 * message before posting that code.
	 */
	private String errorStr = "服务器正忙，请稍后再试";
	/**
	 * True means the event comes in the intent; false means it must be fetched by the "activityId"
	 * extra.
	 */
	private boolean status = true;

	/**
	 * Image references pulled from the content, in the order their tags appear.
	 */
	private List<String> imgList;

	/**
	 * Text pieces between image tags, as filled by splitStr.
	 */
	private String[] textArray;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COLLECT_ISLOGIN:
				startLogin();
				break;
			case DATA_ERROR:
				Toast.makeText(getApplicationContext(), errorStr,
						Toast.LENGTH_SHORT).show();
				break;
			case DATA_EVENT_CONTENT:
				if (eventContentPojo == null) {
					listview.setVisibility(View.GONE);
				} else {
					listview.setVisibility(View.VISIBLE);
					String content = eventContentPojo.getContent();
					splitStr(content);

					// The adapter gets the parsed text and images plus the pojo's own image list;
					// it is attached to the list only the first time, and later messages just
					// refill it.
					eventContentAdapter
							.setListAdapter(textArray, imgList,
									eventContentPojo.getImage_list(),
									 eventContentPojo);
					if (listview.getAdapter() == null)
						listview.setAdapter(eventContentAdapter);

					if (eventContentPojo != null) {
						eventID = eventContentPojo.getId();
						setView();
					}
				}
				break;
			case CANCEL_COLLECT:
				// Keeps the local flag in step with the server, so the next like tap picks
				// uncollect instead of collect.
				eventContentPojo.setCollected("0");
				eventBus.post( new EventMainActivity());//刷新
				like.setImageResource(R.drawable.event_like_no);
				Toast.makeText(getApplicationContext(), "取消收藏成功",
						Toast.LENGTH_SHORT).show();
				break;
			case COLLECT_SUCCESS:
				eventContentPojo.setCollected("1");
				eventBus.post( new EventMainActivity());//刷新
				like.setImageResource(R.drawable.event_like_yes);
				Toast.makeText(getApplicationContext(), "收藏成功",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private getCollect collect;
	private getUnCollect unCollect;

	/**
	 * Keeps one instance of each collect runnable so a login error can wrap it in the inherited
	 * thread field.
	 */
	private void initThread() {
		collect = new getCollect();
		unCollect = new getUnCollect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_content);
		ViewUtils.inject(this);
		initView();
		initThread();
	}

	private void initView() {
		intent = getIntent();
		builder = new AlertDialog.Builder(this);
		eventContentAdapter = new EventContentAdapter(this);
		// Defaults to true, so an intent without the extra is read as carrying the pojo.
		status = intent.getBooleanExtra("status", true);
		imgList = new ArrayList<String>();
		if (status) {
			eventContentPojo = (EventPojo) intent.getSerializableExtra("pojo");
			// Even the in-intent case goes through the handler, so both load paths share one
			// display routine.
			handler.sendEmptyMessage(DATA_EVENT_CONTENT);
		} else {
			listview.setVisibility(View.GONE);
			eventID = intent.getStringExtra("activityId");
			new Thread(new getActivity()).start();
		}
	}

	/**
	 * For "A<image>x.jpg</image>B", imgList gains "x.jpg" and textArray becomes ["A","B"].
	 * String.split drops trailing empty strings, so "A<image>x</image>" gives just ["A"]. A
	 * leading tag keeps an empty first piece. The reluctant ".+?" stops at the first closing tag,
	 * and "." does not cross line breaks, so a tag split over lines is left as text.
	 */
	public void splitStr(String description) {
		String regex = "<image>.+?</image>";
		Pattern p = Pattern.compile(regex); // 正则表达式
		Matcher m = p.matcher(description); // 操作的字符串
		while (m.find()) {
			String image = m.group().replaceAll("<image>", "")
					.replaceAll("</image>", "");
			imgList.add(image);
		}

		textArray = description.split(regex);
		Log.i("test", imgList.size() + "/" + textArray.length);
		Log.i("test", description);
	}

	class getActivity implements Runnable {

		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			try {
				map.put("id", eventID);
				String json = YiQiWanTools.doGET(
						"http://www.campus-events.example/api/activity/simple_get", map, EventContentActivity.this);
				JSONObject object = new JSONObject(json);
				// Any answer other than "1" is checked for error code 1001, which leads to the
				// login screen; anything else shows the default error text.
				if (object.getString("result").equals("1")) {
					EventContentJson eventJson = new EventContentJson();
					eventContentPojo = eventJson.setEventJson(json);
					handler.sendEmptyMessage(DATA_EVENT_CONTENT);
				} else if (object.toString().contains("errCode")
						&& object.getString("errCode").equals("1001")) {
					handler.sendEmptyMessage(COLLECT_ISLOGIN);
				} else {
					handler.sendEmptyMessage(DATA_ERROR);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(DATA_ERROR);
			}

		}

	}

	public void setView() {
		if (eventContentPojo.getCollected().equals("1")) {
			like.setImageResource(R.drawable.event_like_yes);
		} else {
			like.setImageResource(R.drawable.event_like_no);
		}
		signip_btn.setText("电话咨询");
	}

	/**
	 * Turns every "-" into "/", e.g. "a-b-c" becomes "a/b/c"; a string without a dash comes back
	 * unchanged.
	 */
	public String splitDath(String str) {
		String data = "";
		if (str.contains("-")) {
			data = str.replaceAll("-", "/");
			return data;
		} else {
			return str;
		}
	}

	/**
	 * 拨打电话
	 */
	public void call() {
		// Asks for confirmation first, because ACTION_CALL dials directly and does not just open
		// the dialer.
		if (eventContentPojo != null
				&& !eventContentPojo.getPhone().equals("")) {
			try {
				builder.setMessage("是否呼叫" + eventContentPojo.getPhone());
				builder.setPositiveButton(
						"是",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								intent = new Intent(Intent.ACTION_CALL, Uri
										.parse("tel:"
												+ eventContentPojo
														.getPhone()));
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消", null);
				builder.show();
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(this, "手机号码为空。", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens ImageActivity at the first image. The cast needs getImage_list to return an ArrayList
	 * at run time, and the launch intent is reused, so its old extras go along.
	 */
	public void LookImage() {
		mBundle.putInt("item", 0);
		mBundle.putStringArrayList("list",
				(ArrayList<String>) eventContentPojo.getImage_list());
		intent.putExtras(mBundle);
		intent.setClass(this, ImageActivity.class);
		startActivity(intent);
	}

	@OnClick({ R.id.exit, R.id.shop_share, R.id.commint, R.id.like,
			R.id.sign_up })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.shop_share:
			if (eventContentPojo != null)
				showShare(eventContentPojo);
			break;
		case R.id.like:
			// Whether to collect or uncollect depends on the pojo's collected flag: "0" means not
			// yet collected.
			if (isLogin() && eventContentPojo != null) {
				if (eventContentPojo.getCollected().equals("0")) {

					new Thread(new getCollect()).start();

				} else {

					new Thread(new getUnCollect()).start();
				}
			}
			break;

		case R.id.commint:
			if (isLogin()) {
				intent.putExtra("id", eventID);
				intent.setClass(this, EventCommentActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.sign_up:
			// Opens payment only for events with an empty data origin and a price other than "-1";
			// otherwise the button offers a phone call.
			if (eventContentPojo != null && eventContentPojo.getDataOrigin().equals("")
					&& !eventContentPojo.getMoney().equals("-1")) {
				intent.putExtra("eventPojo", eventContentPojo);
				intent.setClass(this, PayTicketActivity.class);
				startActivity(intent);
			} else {
				call();

			}
			break;
		case R.id.phone_layout:
			call();
			break;
		default:
			break;
		}
	}

	class getCollect implements Runnable {
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("activityId", eventContentPojo.getId());
				String json = YiQiWanTools.doPost("http://www.campus-events.example"
						+ "/api/activity/collect", map,EventContentActivity.this);
				JSONObject object = new JSONObject(json);
				if (object.getString("result").equals("1")) {
					handler.sendEmptyMessage(COLLECT_SUCCESS);
				} else {
					// Stores the server's message before posting, so the handler's toast shows
					// that text and not the default.
					errorStr = getErrMsg(json);
					if (object.toString().contains("errCode")
							&& object.getString("errCode").equals("1001")) {
						// Stores this runnable as a new thread in the inherited field before
						// requesting login.
						thread = new Thread(collect);
						handler.sendEmptyMessage(COLLECT_ISLOGIN);
					} else {
						handler.sendEmptyMessage(DATA_ERROR);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	class getUnCollect implements Runnable {
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("activityId", eventContentPojo.getId());
				String json = YiQiWanTools.doPost("http://www.campus-events.example"
						+ "/api/activity/uncollect", map,EventContentActivity.this);
				JSONObject object = new JSONObject(json);
				if (object.getString("result").equals("1")) {
					handler.sendEmptyMessage(CANCEL_COLLECT);
				} else {
					errorStr = getErrMsg(json);
					if (object.toString().contains("errCode")
							&& object.getString("errCode").equals("1001")) {
						thread = new Thread(unCollect);
						handler.sendEmptyMessage(COLLECT_ISLOGIN);
					} else {
						handler.sendEmptyMessage(DATA_ERROR);
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(DATA_ERROR);
			}
		}
	}
	
	/**
	 * When an event of this type is delivered, passes on a refresh for EventMainActivity.
	 */
	public void onEventMainThread(EventContentActivity event) {// 更新
		eventBus.post(new EventMainActivity());
	}
}
