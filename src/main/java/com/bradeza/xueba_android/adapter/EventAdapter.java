/*
 * Lists EventPojo items in rows built from event_adapter, each with a title, a distance or detail
 * line, a favorite count, a picture and a like icon. setListAdapter replaces the adapter's own
 * list with the given items and refreshes it. getView reuses rows through a ViewHolder stored as
 * the view's tag.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.EventPojo;

import java.util.ArrayList;
import java.util.List;

/**
 *                     查找活动的adapter
 *
 */
@SuppressLint("InflateParams")
public class EventAdapter extends BaseAdapter {

    private Context mcontext = null;
    private LayoutInflater mInflater;
    private List<EventPojo> list;

    public EventAdapter(Context context) {
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        list = new ArrayList<EventPojo>();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.event_adapter, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.like_tag = (ImageView) convertView.findViewById(R.id.like_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventPojo event = list.get(position);
        holder.title.setText(event.getName());
        String distance = event.getDistance();
        // An empty distance string switches the second line to the event's detail and username
        // separated by a space. Otherwise it shows the distance and the address on two lines.
        if (distance.equals("")) {
            holder.address.setText(event.getDetail() + " " + event.getUsername());
        } else {
            // The distance is cut to its first four characters, so "12.3456" becomes "12.3" and
            // the text reads "12.3km" followed by the address on a new line. Strings of four
            // characters or fewer are kept whole.
            if (distance.length() > 4) {
                distance = distance.substring(0, 4);
            }
            holder.address.setText(distance + "km\n" + event.getAddress());
        }
        holder.number.setText(event.getFavorite());
        // With no logo, the first entry of the image list is used instead; with neither, the empty
        // logo gives the default picture.
        if (!event.getLogo().equals("") || event.getImage_list().isEmpty()) {
            setPicassoImg(mcontext, event.getLogo(), holder.img, R.drawable.imgmr);
        } else {
            setPicassoImg(mcontext, event.getImage_list().get(0), holder.img, R.drawable.imgmr);
        }
        // Every row gets the same like icon, whatever the event.
        holder.like_tag.setImageResource(R.drawable.like);
        return convertView;
    }

    static final class ViewHolder {
        TextView title, address, number;
        ImageView img, like_tag;
    }

    public void setListAdapter(List<EventPojo> list) {
        // Clearing before adding keeps the adapter's list a separate copy of the caller's list.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
