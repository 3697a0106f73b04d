package com.bradeza.xueba_android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradeza.xueba_android.R;
import com.bradeza.xueba_android.base.BaseAdapter;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的对话信息的适配器
 */
@SuppressLint("InflateParams")
public class MessageChatAdapter extends BaseAdapter {
    /**
     * Chat list whose badges come from per-message boolean flags in the "xueba" preferences, keyed
     * by message id.
     */
    private List<MessagePojo> list;
    private LayoutInflater mInflater;
    private Context mcontext = null;
    /**
     * Reset to true by every setListAdapter; it turns false as soon as a bound row has an unread
     * flag, so it only reflects rows bound so far.
     */
    public boolean chatShare;
    private SharedPreferences spf;

    public MessageChatAdapter(Context context) {
        this.mcontext = context;
        mInflater = LayoutInflater.from(mcontext);
        list = new ArrayList<MessagePojo>();
        spf=context.getSharedPreferences("xueba", Context.MODE_PRIVATE);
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

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.comment_small_adapter, null);
            holder = new ViewHolder();
            holder.headImg = (CircleImageView) convertView
                    .findViewById(R.id.headImg);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.p_content = (TextView) convertView
                    .findViewById(R.id.p_content);
            holder.message_tag=(ImageView) convertView.findViewById(R.id.message_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessagePojo mess=list.get(position);
        holder.name.setText(mess.getName());
        holder.p_content.setText(mess.getP_content());
        try {
            // The trailing true selects a different setPicassoImg overload than the other adapters
            // use.
            setPicassoImg(mcontext, mess.getHead_img(), holder.headImg, R.drawable.headpic,true);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        // A missing key counts as read.
        if(spf.getBoolean(mess.getId(), false)){
            chatShare=false;
            Log.i("test", mess.getId()+"==true");
            holder.message_tag.setVisibility(View.VISIBLE);
        }
        else{
            holder.message_tag.setVisibility(View.GONE);
        }

        return convertView;
    }

    static final class ViewHolder {
        CircleImageView headImg;
        TextView name;
        TextView time;
        TextView p_content;
        ImageView message_tag;
    }
    static final class Title_ViewHolder {
        ImageView imageView;
        TextView content;
        ImageView message_tag;
    }
    /**
     * Resets chatShare before the rebind that may clear it again.
     */
    public void setListAdapter(List<MessagePojo> list) {
        this.list.clear();
        this.list.addAll(list);
        chatShare=true;
        notifyDataSetChanged();
    }

    public void setTeacher(int size, LinearLayout teacher_layout) {
        teacher_layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView image = new ImageView(mcontext);
            image.setBackgroundResource(R.drawable.ic_launcher);
            teacher_layout.addView(image);
        }
    }
    public boolean getChatShare(){
        return this.chatShare;
    }
}
