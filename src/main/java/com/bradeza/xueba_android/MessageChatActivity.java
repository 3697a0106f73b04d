/*
 * Shows the chat contacts list, fetched from the server on a worker thread whenever the screen
 * resumes or is pulled to refresh. The worker parses the reply into MessagePojo rows and hands
 * them to the handler. The handler swaps the rows into the list and binds the adapter on the main
 * thread. Error code 1001 instead triggers startLogin. Tapping a contact opens ChatActivity with
 * its id. On exit, a pending chat flag can be cleared and sticky events posted for other screens.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bradeza.xueba_android.adapter.MessageChatAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageChatActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
        SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.swipe_container)
    private SwipeRefreshLayout mSwipeLayout;
    private MessageChatAdapter adapter;
    private getContacts getContacts;
    private Intent intent = new Intent();
    private Dialog mydialog;
    private List<MessagePojo> list;
    private int page = 1;
    /**
     * With pageMax at 0 and page at least 1, the check page + 1 > pageMax in onScroll returns
     * before loading more.
     */
    private int pageMax = 0;
    /**
     * Starts true, so onScroll does nothing until handler code 1 clears it after the first reply.
     */
    private boolean mHasRequestedMore = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every code first tries to dismiss mydialog and ignores any failure, including a
            // dialog that was never created.
            try {
                mydialog.dismiss();
            } catch (Exception e) {

            }
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(),
                            "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // each reply holds all the contacts: they take the list's place here, on the main thread
                    if (msg.obj != null) {
                        list.clear();
                        list.addAll((List<MessagePojo>) msg.obj);
                    }
                    // A null obj, as sent by onRefresh, leaves the cleared list in place but still
                    // rebinds and stops the refresh spinner.
                    adapter.setListAdapter(list);
                    // The adapter is attached only once; later replies just update its list.
                    if (listView.getAdapter() == null) {
                        listView.setAdapter(adapter);
                    }
                    if (mHasRequestedMore) {
                        mHasRequestedMore = false;
                    }
                    mSwipeLayout.setRefreshing(false);
                    break;
                case 2:
                    // Sent by the worker when the server answers with errCode 1001.
                    startLogin();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_chat);
        ViewUtils.inject(this);
        initView();
    }

    /**
     * Each call wraps the single getContacts runnable in a new Thread.
     */
    private void getContacts() {
        thread = new Thread(getContacts);
        thread.start();
    }

    private void initView() {
        LinearLayout l = (LinearLayout) findViewById(R.id.include);
        TextView title = (TextView) l.findViewById(R.id.question_name);
        title.setText(R.string.chat);
        l.findViewById(R.id.exit).setOnClickListener(this);
        getContacts = new getContacts();
        list = new ArrayList<MessagePojo>();
        adapter = new MessageChatAdapter(this);
        mSwipeLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
    }

    public void setJson(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            List<MessagePojo> rows = new ArrayList<MessagePojo>();
            // An empty data array still sends code 1 with an empty list, which clears the shown
            // rows.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    // Only id, name, avatar and description come from the JSON. The other
                    // constructor slots get empty strings or null.
                    MessagePojo cp = new MessagePojo(getValues(json, "id"),
                            getValues(json, "name"), getValues(json, "avatar"),
                            "", getValues(json, "description"), "", null, "",
                            "");
                    rows.add(cp);
                }
            }
            // Parsing happens on the worker thread, and the finished rows travel to the main
            // thread as the message object.
            handler.obtainMessage(1, rows).sendToTarget();
        } catch (JSONException e1) {
            handler.sendEmptyMessage(0);
        }
    }

    class getContacts implements Runnable {

        @Override
        public void run() {
            Map<String, String> params = new HashMap<String, String>();
            String res;
            try {
                res = YiQiWanTools.doGET("https://www.app-server.example/api/chat/contacts",
                        params, MessageChatActivity.this);
                JSONObject jsonObject = new JSONObject(res);
                // Result "1" means success. Otherwise errCode "1001" is checked, and every other
                // reply or exception gives code 0.
                if (jsonObject.getString("result").equals("1")) {
                    setJson(res);
                } else if (jsonObject.toString().contains("errCode")
                        && jsonObject.getString("errCode").equals("1001")) {
                    // A fresh, unstarted thread is prepared before startLogin is triggered on the
                    // main thread.
                    thread = new Thread(getContacts);
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e2) {
                handler.sendEmptyMessage(0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's exit view is registered with this listener.
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (!isConnect()) {
            return;
        }
        if (mHasRequestedMore) {
            return;
        }
        // Example: 10 visible rows starting at index 5 with 15 total gives last 15, so the end of
        // the list is reached.
        int last = firstVisibleItem + visibleItemCount;
        if (last >= totalItemCount) {
            if (page + 1 > pageMax)
                return;
            page++;
            mHasRequestedMore = true;
            getContacts();
        }
    }

    @Override
    public void onRefresh() {
        if (isConnect()) {
            mHasRequestedMore = true;
            // After one second on the main thread, this resets to page 1, empties the list and
            // starts a fetch. It also sends code 1 at once, so the list shows empty and the
            // spinner stops until the fetch replies.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    list.clear();
                    getContacts();
                    handler.sendEmptyMessage(1);
                }
            }, 1000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isConnect()) {
            // Refetches on every resume, including the first after onCreate, which starts no fetch
            // itself.
            list.clear();
            getContacts();
        }
    }

    @Override
    public void onDestroy() {
        boolean chat = adapter.getChatShare();
        Log.i("test", "chatShare:" + chat);
        // Runs only when the adapter reports a chat share and the chat_mess flag is set. The flag
        // is then cleared and sticky events are posted; MessageMainActivity's onEventMainThread
        // takes the first type.
        if (chat && spf.getBoolean("chat_mess", false)) {
            Log.i("test", "====");
            spf.edit().putBoolean("chat_mess", false).commit();
            eventBus.postSticky(new MessageMainActivity());
            eventBus.postSticky(new HomePageActivity());
        }
        super.onDestroy();
    }

    @Override
    @OnItemClick(R.id.list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The single intent field is reused, and its user_id extra is overwritten on each tap.
        intent.putExtra("user_id", ((MessagePojo) adapter.getItem(position)).getId());
        intent.setClass(MessageChatActivity.this, ChatActivity.class);
        startActivity(intent);
    }
}
