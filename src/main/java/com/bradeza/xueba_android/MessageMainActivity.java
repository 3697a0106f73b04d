/*
 * Shows a fixed three-row message menu and opens the matching message screen for a logged-in user.
 */
package com.bradeza.xueba_android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bradeza.xueba_android.adapter.MessageAdapter;
import com.bradeza.xueba_android.base.BaseActivity;

public class MessageMainActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    @ViewInject(R.id.list)
    private ListView listView;
    private MessageAdapter adapter;
    private Intent intent = new Intent();
    /**
     * nameList and imgList are parallel: row i uses both entries at index i, and that position
     * picks the screen in onItemClick.
     */
    private String[] nameList = {"评论", "系统通知", "私信"};
    private int[] imgList = {R.drawable.pinglun, R.drawable.systemmessage,
            R.drawable.sx};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        adapter = new MessageAdapter(this);
        adapter.setListAdapter(nameList, imgList);
        listView.setAdapter(adapter);
    }

    /**
     * Takes an event of this activity's own type, as MessageChatActivity posts in onDestroy, and
     * re-sets the same arrays to refresh the rows.
     */
    public void onEventMainThread(MessageMainActivity s) {
        adapter.setListAdapter(nameList, imgList);
    }

    @Override
    @OnItemClick(R.id.list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing unless isLogin() returns true.
        if (!isLogin())
            return;
        switch (position) {
            case 0:
                intent.setClass(this, MessageResourceActivity.class);
                break;
            case 1:
                intent.setClass(this, SystemMessageActivity.class);
                break;
            case 2:
                intent.setClass(this, MessageChatActivity.class);
                break;
        }
        startActivity(intent);
    }
}
