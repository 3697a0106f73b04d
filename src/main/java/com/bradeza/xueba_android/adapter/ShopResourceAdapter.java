/*
 * Feeds a list view whose first row is a header drawn from the EventPojo given to the constructor,
 * plus the follow flag, description and phone set by setFollow. The remaining rows show events
 * from list element position - 1. The header's chat button either offers a phone call through a
 * confirmation dialog or opens ChatActivity, depending on whether getDataOrigin is empty. The
 * follow button starts a worker thread that posts to the follow or unfollow endpoint and reports a
 * message code to the handler, which then updates follow_str and redraws, shows a toast, or opens
 * LoginPhoneActivity.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeza.xueba_android.ChatActivity;
import com.bradeza.xueba_android.LoginPhoneActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.utils.CircleImageView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class ShopResourceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mcontext = null;
	private EventPojo pojo;
	private List<EventPojo> list;
	/**
	 * Shared by the chat, call and login paths; the call path replaces it with an ACTION_CALL
	 * intent, while the others set extras and a target class on whichever intent is held.
	 */
	private Intent intent = new Intent();

	public ShopResourceAdapter(Context context, EventPojo pojo) {
		this.mcontext = context;
		this.mInflater = LayoutInflater.from(mcontext);
		list = new ArrayList<EventPojo>();

		this.pojo = pojo;
		// One builder is kept and reused; each call click sets its message and positive button
		// again before showing, so the dialog names the current phone.
		builder = new AlertDialog.Builder(mcontext);
		builder.setTitle("提示");
	}

	private AlertDialog.Builder builder;

	@Override
	public int getCount() {
		// One extra row for the header; e.g. 5 events give 6 rows, and an empty list still shows
		// the header.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Title_ViewHolder title_holder = null;
		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {
				convertView = mInflater.inflate(R.layout.shop_resource_title,
						null);
				title_holder = new Title_ViewHolder();
				title_holder.headImg = (CircleImageView) convertView
						.findViewById(R.id.headImg);
				title_holder.name = (TextView) convertView
						.findViewById(R.id.name);
				title_holder.shop_bg = (ImageView) convertView
						.findViewById(R.id.shop_bg);
				title_holder.address = (TextView) convertView
						.findViewById(R.id.address);
				title_holder.phone = (TextView) convertView
						.findViewById(R.id.phone);
				title_holder.chat = (Button) convertView.findViewById(R.id.chat);
				title_holder.follow = (Button) convertView
						.findViewById(R.id.follow);
				title_holder.description = (TextView) convertView
						.findViewById(R.id.description);

				convertView.setTag(title_holder);
			} else {
				convertView = mInflater.inflate(R.layout.event_adapter, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.number = (TextView) convertView.findViewById(R.id.number);
				holder.like_tag = (ImageView) convertView.findViewById(R.id.like_tag);

				convertView.setTag(holder);
			}

		} else {
			if (type == 0) {
				title_holder = (Title_ViewHolder) convertView.getTag();
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		if (type == 0) {
			// A non-empty data origin turns the chat button into a phone-consultation button; the
			// click handler below checks the same condition.
			if (!pojo.getDataOrigin().equals(""))
				title_holder.chat.setText("电话咨询");
			// follow_str is "1" once followed; any other value shows the follow prompt.
			if (follow_str.equals("1"))
				title_holder.follow.setText("已关注");
			else
				title_holder.follow.setText("+关注");
			title_holder.name.setText(pojo.getUsername());
			try {
				setPicassoImg(mcontext, pojo.getHead(), title_holder.headImg,
						R.drawable.headpic, true);
				setPicassoImg(mcontext, pojo.getHead(), title_holder.shop_bg,
						R.drawable.imgmr, false);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			title_holder.address.setText(pojo.getCity() + pojo.getDetail()
					+ pojo.getRoad() + pojo.getAddress());
			// Phone and description are written only when non-empty; otherwise the layout's own
			// text stays.
			if (!tel.equals(""))
				title_holder.phone.setText(tel);
			if (!description.equals(""))
				title_holder.description.setText(description);

			title_holder.chat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same test as the label above: with a data origin, call the phone after
					// confirmation, or refuse with a toast when it is empty; without one, open
					// ChatActivity for the pojo's user id.
					if (!pojo.getDataOrigin().equals("")) {
						if (pojo.getPhone().equals(""))
							Toast.makeText(mcontext, "手机号为空，无法为您联系商家",
									Toast.LENGTH_SHORT).show();
						else {
							builder.setMessage("是否呼叫" + pojo.getPhone());
							builder.setPositiveButton("是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											intent = new Intent(
													Intent.ACTION_CALL, Uri
															.parse("tel:"
																	+ pojo.getPhone()));
											mcontext.startActivity(intent);
										}
									});
							builder.setNegativeButton("取消", null);
							builder.show();
						}
					} else {
						intent.putExtra("user_id", pojo.getUserid());
						intent.setClass(mcontext, ChatActivity.class);
						mcontext.startActivity(intent);
					}
				}
			});

			title_holder.follow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Network work runs off the main thread, and the runnable reports back only
					// through handler messages.
					if (follow_str.equals("1"))
						new Thread(new getUnFollow()).start();
					else
						new Thread(new getFollow()).start();
				}
			});
		} else {
			EventPojo event = list.get(position - 1);
			holder.title.setText(event.getName());
			holder.address.setText(event.getAddress());
			holder.number.setText(event.getFavorite());
			try {
				// An empty logo loads the placeholder resource directly instead of a path.
				if (event.getLogo().equals(""))
					setPicassoImg(mcontext, R.drawable.imgmr, holder.img,
							R.drawable.imgmr);
				else
					setPicassoImg(mcontext, event.getLogo(), holder.img,
							R.drawable.imgmr, false);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			// Both branches set the icon, so a recycled row never keeps another event's liked
			// state.
			if (event.getCollected().equals("1"))
				holder.like_tag.setImageResource(R.drawable.like_yes);
			else
				holder.like_tag.setImageResource(R.drawable.like);
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView title;
		ImageView img;
		TextView address;
		TextView number;
		ImageView like_tag;
	}

	static final class Title_ViewHolder {
		public Button follow;
		public CircleImageView headImg;
		public TextView name,address,phone,description;
		public ImageView shop_bg;
		public Button chat;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 第一行为商家信息，其余为活动
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	public void setListAdapter(List<EventPojo> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Posts the user id to the follow endpoint and maps the reply to a handler code: result "1"
	 * sends 1, errCode "1001" sends 4, and anything else sends 0. Any exception, including a
	 * network or JSON failure, is only printed, so no message is sent and the UI is not told.
	 */
	class getFollow implements Runnable {

		@Override
		public void run() {
			try {
				final Map<String, String> map = new HashMap<String, String>();
				map.put("userId", pojo.getUserid());

				final String json = YiQiWanTools.doPost("http://www.school-app.example/api/user/follow",map, mcontext);
				final JSONObject object = new JSONObject(json);

				// The contains check comes first because getString throws JSONException for a
				// missing key.
				if (object.getString("result").equals("1")) {
					handler.sendEmptyMessage(1);
				} else if (object.toString().contains("errCode")
						&& object.getString("errCode").equals("1001")) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same as getFollow but against the unfollow endpoint, and success sends 3.
	 */
	class getUnFollow implements Runnable {

		@Override
		public void run() {
			try {
				final Map<String, String> map = new HashMap<String, String>();
				map.put("userId", pojo.getUserid());

				final String json = YiQiWanTools.doPost("http://www.school-app.example/api/user/unfollow",map, mcontext);
				final JSONObject object = new JSONObject(json);

				if (object.getString("result").equals("1")) {
					handler.sendEmptyMessage(3);
				} else if (object.toString().contains("errCode")
						&& object.getString("errCode").equals("1001")) {
					handler.sendEmptyMessage(4);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Dialog mydialog;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// mydialog stays null until a code 2 message creates it, so the dismiss is wrapped
				// to ignore that case.
				mydialog.dismiss();
			} catch (Exception e) {
			}
			// Codes: 0 shows a server-busy toast, 1 marks followed, 2 shows the loading dialog, 3
			// marks unfollowed, and 4 opens the phone login screen with status false.
			switch (msg.what) {
			case 0:
				Toast.makeText(mcontext, "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				follow_str = "1";
				Toast.makeText(mcontext, "关注成功", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(mcontext, "拼命加载");
				mydialog.show();
				break;
			case 3:
				follow_str = "0";
				Toast.makeText(mcontext, "取消关注成功", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				break;
			case 4:
				intent.putExtra("status", false);
				intent.setClass(mcontext, LoginPhoneActivity.class);
				mcontext.startActivity(intent);
				break;
			}
		}
	};

	/**
	 * The defaults let the header draw before setFollow is called: not followed, no description,
	 * no phone.
	 */
	private String follow_str = "0", description = "", tel = "";

	/**
	 * Replaces the header's follow flag, description and phone and redraws; a successful follow or
	 * unfollow later overwrites follow_str through the handler.
	 */
	public void setFollow(String follow, String description, String tel) {
		this.follow_str = follow;
		this.description = description;
		this.tel = tel;
		this.notifyDataSetChanged();
	}
}
