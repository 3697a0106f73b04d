/*
 * Shows orders as list rows and turns each order's charge method and status into a labelled,
 * coloured action button. getView fills a row from the list set by setListAdapter. Tapping the
 * logo opens the activity detail, and tapping the phone field asks before dialling. Tapping the
 * button either opens payment for an unpaid online order or, after a confirmation, starts Refund
 * on a worker thread. Refund posts the order's trade number and reports back through the handler
 * by message code, and the shared orderId field must be set before that thread starts.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeza.xueba_android.EventContentActivity;
import com.bradeza.xueba_android.LoginPhoneActivity;
import com.bradeza.xueba_android.MySignUpActivity;
import com.bradeza.xueba_android.PayModeActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.OrderPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public class OrderAdapter extends BaseAdapter {
	private Context mcontext=null;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(mcontext,"正在申请退款中..",Toast.LENGTH_SHORT).show();
				// Posts a new MySignUpActivity instance as the event object, so subscribers to
				// that type learn that a refund was requested.
				EventBus.getDefault().post(new MySignUpActivity());
				break;
			case 0:
				Toast.makeText(mcontext,"请求失败!",Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// Uses the same intent object as the row click handlers; putExtra replaces only
				// the status key.
				intent.putExtra("status", false);
				intent.setClass(mcontext, LoginPhoneActivity.class);
				mcontext.startActivity(intent);
				break;
			}
		};
	};
	
	/**
	 * Trade number of the order whose refund was last confirmed; it is written in the dialog's
	 * positive handler and read by Refund.run.
	 */
	private String orderId;
	/**
	 * One Intent is shared by every click handler and by the handler; each use overwrites its
	 * target class and the extras it sets.
	 */
	private Intent intent=new Intent();
	/**
	 * Backing data, refilled in place by setListAdapter so the reference never changes.
	 */
	private List<OrderPojo> list=new ArrayList<OrderPojo>();
	private LayoutInflater mInflater;
	/**
	 * Shared across rows; each pay click puts its order under "orderPojo" and replaces the
	 * previous one.
	 */
	public Bundle mBundle;
	/**
	 * One dialog builder serves both the refund prompt and the call prompt; each use sets the
	 * message and both buttons again before show, so the last setup wins.
	 */
	private AlertDialog.Builder builder;
	public OrderAdapter(Context context) {
		mcontext=context; 
		mInflater = LayoutInflater.from(mcontext);
		mBundle=new Bundle();
		builder=new AlertDialog.Builder(mcontext);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order and change when setListAdapter
		// reorders the data.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// Only fresh rows inflate the layout and look up their views; recycled rows reuse the
		// holder stored in their tag. Listeners are set again on every bind, so a recycled row
		// never keeps the previous order's handlers.
		if (convertView == null) {
			convertView  = mInflater.inflate(R.layout.order_adapter, null);
			holder = new ViewHolder();
			
			holder.orderType = (Button) convertView
					.findViewById(R.id.orderType);
			holder.orderID=(TextView) convertView.findViewById(R.id.orderID);
			holder.logo=(ImageView) convertView.findViewById(R.id.logo);
			holder.activityName = (TextView) convertView
					.findViewById(R.id.activityName);
			holder.orderTel=(TextView) convertView.findViewById(R.id.orderTel);
			holder.orderName = (TextView) convertView
					.findViewById(R.id.orderName);
			holder.orderNumber = (TextView) convertView
					.findViewById(R.id.orderNumber);
			holder.orderMoney = (TextView) convertView
					.findViewById(R.id.orderMoney);
			holder.orderDath=(TextView) convertView.findViewById(R.id.orderDath);
			holder.consumerCode = (TextView) convertView
					.findViewById(R.id.consumerCode);

			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		final OrderPojo orderPojo=list.get(position);//订单列表对象
		holder.orderID.setText(orderPojo.getTradeNo());//订单ID
		holder.activityName.setText(orderPojo.getActivityName());//活动名称
		setPicassoImg(mcontext,orderPojo.getActivityLogo(), holder.logo,R.drawable.imgmr,false);//活动标志
		holder.logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("status", false);
				intent.putExtra("activityId", orderPojo.getActivityId());
				intent.setClass(mcontext, EventContentActivity.class);
				mcontext.startActivity(intent);
			}
		});
		holder.orderName.setText(orderPojo.getTicketName());
		
		holder.orderNumber.setText(orderPojo.getTicketCount());
		
		holder.orderMoney.setText(orderPojo.getSum());
		holder.orderDath.setText(orderPojo.getReservationTime());
		holder.consumerCode.setText(orderPojo.getConsumerCode());
		holder.orderTel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				call(orderPojo.getPhone());
			}
		});
		//未支付——TO_BE_PAID  已支付——PAID  申请退款——TO_BE_REFUNDED 
		//已退款——REFUNDED  已失效——INVALID  已消费——CONSUMED
		if (orderPojo.getChargeMethod().equals("ONLINE_PAY")) {// 在線支付
			if (orderPojo.getStatus().equals("PAID")) {// 已支付，进行退款申请
				holder.orderType.setBackgroundResource(R.drawable.pay_result_yes);
				holder.orderType.setTextColor(mcontext.getResources().getColor(
						R.color.blue));
				holder.orderType.setText("申请退款");
			}
			else if (orderPojo.getStatus().equals("TO_BE_REFUNDED")) {// 请求退款中
				holder.orderType.setBackgroundResource(R.drawable.pay_result_yes);
				holder.orderType.setTextColor(mcontext.getResources().getColor(
						R.color.blue));
				holder.orderType.setText("退款中");
			}
			else if (orderPojo.getStatus().equals("REFUNDED")) {// 已退款
				holder.orderType.setBackgroundResource(R.drawable.pay_result_yes);
				holder.orderType.setTextColor(mcontext.getResources().getColor(
						R.color.blue));
				holder.orderType.setText("已退款");
			}
			else if (orderPojo.getStatus().equals("INVALID")) {// 已失效
				holder.orderType.setBackgroundResource(R.drawable.pay_result_yes);
				holder.orderType.setTextColor(mcontext.getResources().getColor(
						R.color.blue));
				holder.orderType.setText("已失效");
			}
			else if (orderPojo.getStatus().equals("CONSUMED")) {// 已消费
				holder.orderType.setBackgroundResource(R.drawable.pay_result_yes);
				holder.orderType.setTextColor(mcontext.getResources().getColor(
						R.color.blue));
				holder.orderType.setText("已消费");
			}
			else {// 未支付状态
				holder.orderType.setBackgroundResource(R.drawable.pay_result_no);
				holder.orderType.setTextColor(mcontext.getResources().getColor(
						R.color.rad));
				holder.orderType.setText("未付款");
			}
		} else {// 离线支付，已预约
			holder.orderType.setBackgroundResource(R.drawable.pay_result_yes);
			holder.orderType.setTextColor(mcontext.getResources().getColor(
					R.color.blue));
			holder.orderType.setText("已预约");
		}
		// The click behaviour mirrors the label. Non-online orders do nothing. TO_BE_PAID opens
		// PayModeActivity with the order serialized into the bundle. The four closed statuses are
		// ignored, and anything else, such as PAID or an unknown status, asks the user to confirm
		// a refund.
		holder.orderType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (orderPojo.getChargeMethod().equals("ONLINE_PAY")) {// 在線支付
					if (orderPojo.getStatus().equals("TO_BE_PAID")) {// 未支付状态，支付该订单
						mBundle.putSerializable("orderPojo", orderPojo);
						intent.putExtras(mBundle);
						intent.setClass(mcontext, PayModeActivity.class);
						mcontext.startActivity(intent);
					}
					else if(orderPojo.getStatus().equals("TO_BE_REFUNDED")||
							orderPojo.getStatus().equals("REFUNDED")||
							orderPojo.getStatus().equals("INVALID")||
							orderPojo.getStatus().equals("CONSUMED")){
						// 这些状态下不可操作
					}
					else { 
						builder.setMessage("确定要申请退款吗？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Kept in the field because Refund reads orderId when it runs
								// instead of taking it as an argument.
								orderId = orderPojo.getTradeNo();
								new Thread(new Refund()).start();
							}
						});
						builder.setNegativeButton("取消", null);
						builder.show();
					}
				}
			}
		});
		return convertView;
	}
	/**
	 * 拨打电话
	 */
	public void call(final String tel) {
		// An empty number only shows a toast. Otherwise a confirmation dialog dials with
		// ACTION_CALL, which needs the CALL_PHONE permission.
		if (!tel.equals("")) {
			try {
				builder.setMessage("是否呼叫"+tel);
				builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
						mcontext.startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", null);
				builder.show();
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(mcontext,"手机号码为空。", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Copies the elements into the adapter's own list and then redraws, so later changes to the
	 * caller's list don't show until this is called again.
	 */
	public void setListAdapter(List<OrderPojo> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Caches the child views of one inflated row and is stored as that row's tag.
	 */
	static final class ViewHolder {
		TextView  orderID,orderName, activityName,
					orderNumber,orderMoney,orderDath,orderTel,consumerCode;
		Button orderType;
		ImageView logo;
	}
	
	/**
	 * 费用退款
	 */
	class Refund implements Runnable {
		@Override
		public void run() {
			// Reply mapping: result "1" sends code 1, errCode "1001" sends 3, and any other
			// errCode sends 0. getString throws when "result" is missing, so a reply carrying only
			// errCode lands in the catch and also sends 0. The errCode test searches the whole
			// serialized text, and a match without that key throws into the catch as well.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("orderId", orderId);
				String result = YiQiWanTools.doPost("http://www.app-service.example/api/activity/refund", params, mcontext);
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.getString("result").equals("1")) {
					handler.sendEmptyMessage(1);
				}
				else if (jsonObject.toString().contains("errCode")) {
					if (jsonObject.getString("errCode").equals("1001")) {
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(0);
					}
				}
				else{
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	

}
