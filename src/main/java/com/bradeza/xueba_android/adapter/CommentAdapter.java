/*
 * Binds a list of MessagePojo items to rows inflated from comment_adapter, showing each item's
 * name, time, content text and head image. The list is supplied only by setListAdapter, which
 * stores the caller's reference and triggers a refresh. getCount and getView read that list, so
 * setListAdapter must run before the adapter is attached to a list view. Rows are recycled through
 * a ViewHolder kept as the view's tag.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.CircleImageView;

import java.util.List;

/**
 *        评了回复的adapter
 *
 */

public class CommentAdapter extends BaseAdapter {

    private Context mcontext = null;
    private LayoutInflater mInflater;
    private List<MessagePojo> list;

    public CommentAdapter(Context context) {
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_adapter, null);
            holder = new ViewHolder();
            holder.headImg = (CircleImageView) convertView.findViewById(R.id.headImg);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.p_content = (TextView) convertView.findViewById(R.id.p_content);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessagePojo message = list.get(position);
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // passing null to setText.
        holder.name.setText("" + message.getName());
        holder.time.setText(message.getTime());
        holder.p_content.setText(message.getP_content());
        try {
            // If loading the head image throws OutOfMemoryError, a garbage collection is requested
            // and the row is still returned with its texts already set.
            setPicassoImg(mcontext, message.getHead_img(), holder.headImg, R.drawable.headpic, true);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return convertView;

    }

    static final class ViewHolder {
        CircleImageView headImg;
        TextView name, time, p_content;
        LinearLayout layout;
    }

    public void setListAdapter(List<MessagePojo> list) {
        // The caller's list is kept by reference, not copied, so the adapter reads whatever that
        // list object holds at each refresh.
        this.list = list;
        notifyDataSetChanged();
    }
}
