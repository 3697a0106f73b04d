/*
 * Shows one card per child in a recycling pager, with delete and edit buttons on each card. Delete
 * opens a shared confirm dialog; confirming stores the position in index, shows a loading dialog
 * through handler code 2, and runs Baby_Del on a new thread. Baby_Del reports code 1 on success, 3
 * for errCode "1001" and 0 otherwise. Edit opens CreateBabyActivity with the child's pojo. index,
 * intent and builder are shared by all cards.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.squareup.picasso.Picasso;
import com.bradeza.xueba_android.CreateBabyActivity;
import com.bradeza.xueba_android.LoginPhoneActivity;
import com.bradeza.xueba_android.MyBabyActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.domain.BabyPojo;
import com.bradeza.xueba_android.utils.CircleImageView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class BabyPagerAdapter extends RecyclingPagerAdapter {

	private Context mcontext = null;
	private LayoutInflater mInflater;
	private List<BabyPojo> list = new ArrayList<BabyPojo>();
	/**
	 * Shared by the edit and login launches, so extras build up across launches; after an edit,
	 * for example, the login intent still carries "pojo" and "type".
	 */
	private Intent intent;
	private Dialog mydialog;

	/**
	 * One builder serves every card; each delete tap sets the buttons again, so the positive
	 * button uses the position of the card just tapped.
	 */
	private AlertDialog.Builder builder;

	/**
	 * Position of the child to delete, written on the main thread just before Baby_Del starts and
	 * read inside it.
	 */
	private int index;

	public BabyPagerAdapter(Context context) {
		this.mcontext = context;
		this.mInflater = LayoutInflater.from(mcontext);
		this.intent = new Intent();

		builder = new AlertDialog.Builder(mcontext);
		builder.setTitle("提示");
		builder.setMessage("确认删除此宝宝吗？");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 更新我的孩子
	 * 
	 * List<BabyPojo> list
	 * 
	 */
	public void setListAdapter(List<BabyPojo> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder view = null;
		// A recycled page reuses its ViewHolder from the tag; otherwise the layout is inflated
		// into the parent without being attached.
		if (convertView != null) {
			view = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.baby_adapter, parent,
					false);
			view = new ViewHolder(convertView);
			convertView.setTag(view);
		}
		final BabyPojo userBaby = list.get(position);
		view.name.setText(userBaby.getBabyName());

		String sex = YiQiWanTools.SexUntil(userBaby.getBabyGender());

		view.sex.setText(sex);

		// 男、女
		int imgBg = R.drawable.baby_other;

		if (sex.equals("男")) {
			imgBg = R.drawable.baby_boy;
		} else if (sex.equals("女")) {
			imgBg = R.drawable.baby_girl;
		}

		view.dath.setText(userBaby.getBabyDath());

		try {
			Picasso.with(mcontext).load(imgBg).tag(mcontext)
					.resizeDimen(R.dimen.mybaby_width, R.dimen.mybaby_height)
					.centerInside().into(view.bg);

			// getHeadImg must not be null, because only OutOfMemoryError is caught; an empty
			// string uses the local default avatar without a network load.
			if (userBaby.getHeadImg().equals("")) {
				view.headImg.setImageResource(R.drawable.headpic);
			} else {
				// A remote avatar shows headpic while loading and on error, and is resized to the
				// list image size.
				Picasso.with(mcontext)
						.load(userBaby.getHeadImg())
						.placeholder(R.drawable.headpic)
						.error(R.drawable.headpic)
						.tag(mcontext)
						.resizeDimen(R.dimen.list_detail_image_size,
								R.dimen.list_detail_image_size).centerInside()
						.into(view.headImg);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		}

		view.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Code 2 is queued on the main thread before the thread starts, so the
						// loading dialog is shown before the delete result is handled.
						index = position;
						handler.sendEmptyMessage(2);
						new Thread(new Baby_Del()).start();
					}
				});
				builder.setNegativeButton("取消", null);
				builder.setCancelable(false);
				builder.show();
			}
		});

		// Opens the edit screen with type false and the child serialized under "pojo"; mcontext
		// must be able to start activities.
		view.update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent.putExtra("type", false);

				Bundle mBundle = new Bundle();
				mBundle.putSerializable("pojo", userBaby);

				intent.setClass(mcontext, CreateBabyActivity.class);
				intent.putExtras(mBundle);

				mcontext.startActivity(intent);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		final CircleImageView headImg;
		final ImageView bg;
		final TextView name;
		final TextView sex;
		final TextView dath;

		final ImageView del;
		final ImageView update;

		public ViewHolder(View view) {
			this.headImg = (CircleImageView) view.findViewById(R.id.headImg);
			this.bg = (ImageView) view.findViewById(R.id.bg);
			this.name = (TextView) view.findViewById(R.id.signup_name);
			this.sex = (TextView) view.findViewById(R.id.signup_sex);
			this.dath = (TextView) view.findViewById(R.id.signup_dath);

			this.del = (ImageView) view.findViewById(R.id.del);
			this.update = (ImageView) view.findViewById(R.id.update);
		}
	}

	/**
	 * Builds an "id" parameter from list.get(index) and sends a GET request. "result" "1" sends
	 * code 1, errCode "1001" sends code 3, and any other reply or exception sends code 0.
	 */
	class Baby_Del implements Runnable {
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", list.get(index).getId());

			try {
				// Waiting one second before the request keeps the loading dialog up for at least
				// that long.
				Thread.sleep(1000);
				String json = YiQiWanTools.doGET(
						"https://www.study-app.example/api/baby/delete", map,
						mcontext);
				JSONObject object = new JSONObject(json);
				if (object.getString("result").equals("1")) {
					handler.sendEmptyMessage(1);
				} else {
					if (object.toString().contains("errCode")
							&& object.getString("errCode").equals("1001")) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(0);
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Message codes are 0 for a busy toast, 1 for success, 2 for showing the loading dialog and 3
	 * for opening LoginPhoneActivity with status false.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// The first message arrives before any dialog exists; the catch absorbs the failed
				// dismiss of a null dialog.
				mydialog.dismiss();
			} catch (Exception e) {

			}

			switch (msg.what) {
			case 0:
				Toast.makeText(mcontext, "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:
				// Success removes nothing from list; the cards change only when setListAdapter is
				// called again.
				EventBus.getDefault().post(new MyBabyActivity());
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(mcontext, "拼命加载");
				mydialog.show();
				break;
			case 3:
				intent.putExtra("status", false);
				intent.setClass(mcontext, LoginPhoneActivity.class);
				mcontext.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
