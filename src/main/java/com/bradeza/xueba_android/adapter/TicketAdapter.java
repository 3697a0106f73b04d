/*
 * Lists the ticket types for one event, showing each name with a yuan-prefixed price and a buy
 * button. Tapping buy puts that ticket, together with the event given to the constructor, into the
 * shared bundle and opens PayParamActivity. setListAdapter replaces the rows without calling
 * notifyDataSetChanged, so the caller must refresh the list view.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bradeza.xueba_android.PayParamActivity;
import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.domain.TicketPojo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TicketAdapter extends BaseAdapter {
	private Context mcontext=null;
	/**
	 * Shared by all buy buttons; each click overwrites the extras and the target class.
	 */
	private Intent intent=new Intent();
	private List<TicketPojo> list=new ArrayList<TicketPojo>();
	private LayoutInflater mInflater;
	/**
	 * Reused across clicks. "pojo" holds the last ticket tapped, and "eventPojo" holds the current
	 * value of the public eventPojo field.
	 */
	public Bundle mBundle;
	public EventPojo eventPojo;
	public TicketAdapter(Context context,EventPojo eventPojo) {
		mcontext=context; 
		mInflater = LayoutInflater.from(mcontext);
		mBundle=new Bundle();
		this.eventPojo=eventPojo;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// Fresh rows inflate and cache their views, while recycled rows reuse the holder. The buy
		// listener is set again on each bind, so it always refers to this row's ticket.
		if (convertView == null) {
			convertView  = mInflater.inflate(R.layout.ticket_adapter, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.buy = (Button) convertView.findViewById(R.id.buy);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		final TicketPojo ticketPojo=list.get(position);//票种对象
		holder.name.setText(ticketPojo.getName());
		// A ticket whose money is 50 shows "¥ 50".
		holder.money.setText("¥ "+ticketPojo.getMoney());
		holder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBundle.putSerializable("pojo", ticketPojo);
				mBundle.putSerializable("eventPojo", eventPojo);
				intent.putExtras(mBundle);
				intent.setClass(mcontext, PayParamActivity.class);
				mcontext.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Copies the elements into the adapter's own list, so later changes to the caller's list don't
	 * affect the rows.
	 */
	public void setListAdapter(List<TicketPojo> list) {
		this.list.clear();
		this.list.addAll(list);
	}
	static final class ViewHolder {
		TextView  name, money;
		Button buy;
	}
}
