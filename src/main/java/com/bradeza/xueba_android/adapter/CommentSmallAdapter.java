/*
 * Shows a message screen as two fixed header rows followed by one row per MessagePojo: position 0
 * is the comment header, position 1 the system-notification header, and each position n from 2 up
 * shows list item n − 2. getItemViewType maps positions to types 0, 1 and 2, and getViewTypeCount
 * declares three types so a recycled view is handed back only for its own type. getView then
 * inflates or reuses the matching holder. Boolean flags in the private "xueba" preferences decide
 * whether the badge on the comment header and on each message row is shown.
 */
package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *                  处理系统回复和评论回复的显示
 */
@SuppressLint("InflateParams")
public class CommentSmallAdapter extends BaseAdapter {

    private Context mcontext = null;
    private LayoutInflater mInflater;
    private List<MessagePojo> list;
    /**
     * Preferences file holding the badge flags: "comment_mess" for the comment header, and one
     * entry per message keyed by its id.
     */
    private SharedPreferences spf;

    public CommentSmallAdapter(Context context) {
        mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        list = new ArrayList<MessagePojo>();
        spf = context.getSharedPreferences("xueba", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // The two header rows are always counted, so an empty list still gives a count of 2, and
        // three messages give 5.
        return list.size() + 2;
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

        ViewHolder holder = null;
        Title_ViewHolder title_holder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            // Types 0 and 1 share the message_title layout and Title_ViewHolder, while type 2 uses
            // comment_small_adapter and ViewHolder. The tag casts in the reuse branch rely on the
            // list view supplying a convertView of the same type.
            if (type < 2) {
                convertView = mInflater.inflate(R.layout.message_title, null);
                title_holder = new Title_ViewHolder();
                title_holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                title_holder.content = (TextView) convertView.findViewById(R.id.text);
                title_holder.message_tag = (ImageView) convertView.findViewById(R.id.message_tag);
                convertView.setTag(title_holder);
            } else {
                convertView = mInflater.inflate(R.layout.comment_small_adapter, null);
                holder = new ViewHolder();
                holder.headImg = (CircleImageView) convertView.findViewById(R.id.headImg);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.p_content = (TextView) convertView.findViewById(R.id.p_content);
                holder.message_tag = (ImageView) convertView.findViewById(R.id.message_tag);
                convertView.setTag(holder);
            }
        } else {
            if (type < 2) {
                title_holder = (Title_ViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        if (type < 2) {
            switch (type) {
                case 0:
                    title_holder.imageView.setImageResource(R.drawable.pinglun);
                    title_holder.content.setText("评论");
                    // The comment header's badge appears only when the "comment_mess" flag is
                    // true; a missing key counts as false.
                    if (spf.getBoolean("comment_mess", false)) {
                        title_holder.message_tag.setVisibility(View.VISIBLE);
                    } else {
                        title_holder.message_tag.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    title_holder.imageView.setImageResource(R.drawable.systemmessage);
                    title_holder.content.setText("系统通知");
                    break;
            }
        } else {
            // Offset by the two header rows, so position 2 shows list item 0.
            MessagePojo mess = list.get(position - 2);
            holder.name.setText(mess.getName());
            holder.p_content.setText(mess.getP_content());
            try {
                setPicassoImg(mcontext, mess.getHead_img(), holder.headImg, R.drawable.headpic,true);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
            // Each message has its own badge flag, keyed by getId(), and stays hidden when the key
            // is absent.
            if (spf.getBoolean(mess.getId(), false)) {
                holder.message_tag.setVisibility(View.VISIBLE);
            } else {
                holder.message_tag.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position other than 0 or 1 is a message row.
        int type = 2;
        if (position == 0)
            type = 0;
        else if (position == 1)
            type = 1;
        return type;
    }

    static final class Title_ViewHolder {
        ImageView imageView,message_tag;
        TextView content;
    }

    static final class ViewHolder {
        CircleImageView headImg;
        ImageView message_tag;
        TextView name, time, p_content;
    }

    public void setListAdapter(List<MessagePojo> list) {
        // Copying into the adapter's own list keeps its contents apart from later changes to the
        // caller's list object; an empty argument leaves only the two headers.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
