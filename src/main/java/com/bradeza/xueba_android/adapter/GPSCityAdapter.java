package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradeza.xueba_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City list with a header row 0 showing the city passed in, followed by one row per entry of list.
 */
@SuppressLint("InflateParams")
public class GPSCityAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater mInflater;
	private Context mcontext=null;
	private String my_city;
	public GPSCityAdapter(Context context,String city) {
		this.mcontext=context;
		mInflater = LayoutInflater.from(mcontext);
		list=new ArrayList<String>();
		my_city=city;
	}

	@Override
	public int getCount() {
		// The extra row is the header, so an empty list still shows the city.
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 is the header with the city passed in; like getView, row n reads list index n-1.
		return position == 0 ? my_city : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		Title_ViewHolder title_holder=null;
		int type=getItemViewType(position);
		if (convertView == null) {
			if(type==0){
				convertView = mInflater.inflate(R.layout.gps_city_title, null);
				title_holder = new Title_ViewHolder();
				title_holder.city=(TextView) convertView.findViewById(R.id.city);
				convertView.setTag(title_holder);
			}
			else{
				convertView = mInflater.inflate(R.layout.gps_city_content, null);
				holder = new ViewHolder();
				holder.content = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(holder);
			}
		} else {
			if(type==0){
				title_holder=(Title_ViewHolder) convertView.getTag();
			}
			else{
			    holder=(ViewHolder) convertView.getTag();}
		}

		if(type==0){
			title_holder.city.setText(my_city);
		}
		else{
			// Subtracts one for the header; position n maps to list index n-1.
			holder.content.setText(list.get(position-1));
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		return position==0?0:1;
	}
	static final class ViewHolder {
		TextView content;
	}
	static final class Title_ViewHolder {
		TextView city;
	}
	/**
	 * Copies the given entries and refreshes; the header city is fixed at construction.
	 */
	public void setListAdapter(List<String> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

}
