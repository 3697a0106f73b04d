/*
 * Builds a search form for activities. It has a row of four age buttons, a two-row grid of eight
 * type buttons whose labels switch between two name sets, a text field, and up to four hot
 * keywords loaded from the server. Clicking an age or type button only records age_index or type.
 * The create button sends those values with the text to SelectResultActivity through the shared
 * intent field. A getHotKey runnable fetches keywords on a worker thread, fills hotkeys and sends
 * handler a code; handler then builds the keyword buttons, shows an error, or starts a login.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.Urlinterface;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class SelectEventActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reused for every launch. Each launch puts all four extras again, so values from the previous
     * launch are overwritten.
     */
    private Intent intent = new Intent();
    @ViewInject(R.id.age_layout)
    private LinearLayout age_layout;
    /**
     * Indexes 0 to 2 are age ranges and index 3 is no limit. setView maps each index to age_index.
     */
    private String[] age_arr = {"0~3岁", "4~6岁", "7~12岁", "不限"};
    private List<Button> age_btnList;
    /**
     * Sent as the "age" extra: 0 means no limit and 1 to 3 are the ranges.
     */
    private int age_index = 0;
    @ViewInject(R.id.type_layout)
    private LinearLayout type_layout;
    private List<ImageView> imageViews;
    /**
     * Chooses which label set setTypeView uses; the change button flips it.
     */
    private boolean text_type = true;
    /**
     * Label of the last clicked type button, or empty if none has been clicked.
     */
    private String type = "";
    @ViewInject(R.id.hotkey_layout)
    private LinearLayout hotkey_layout;
    private Dialog mydialog;
    private getHotKey hotkey;
    /**
     * getHotKey fills this on the worker thread; setHotKeys reads it only after code 1 arrives.
     */
    private List<String> hotkeys;
    @ViewInject(R.id.select_edit)
    private EditText select_edit;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Errors from dismiss are swallowed so the message code is still dispatched.
            try {
                mydialog.dismiss();
            } catch (Exception e) {
            }
            switch (msg.what) {
                case 0://异常
                    Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    setHotKeys();
                    break;
                case 3:
                    startLogin();
                    break;
            }
        }

    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_event);
        ViewUtils.inject(this);
        initView();
        initThread();
        // hotkey must already be created by initThread, because a null Runnable would make the
        // thread do nothing. Without a connection, setHotKeys never runs.
        if (isConnect()) {
            new Thread(hotkey).start();
        }
    }

    private void initView() {
        // exit and create live in the included header and get this activity as their click
        // listener here. That is why onClick handles them even though @OnClick binds only change.
        LinearLayout include = (LinearLayout) findViewById(R.id.include);
        include.findViewById(R.id.exit).setOnClickListener(this);
        TextView create = (TextView) include.findViewById(R.id.create);
        create.setText(R.string.ok);
        create.setOnClickListener(this);
        age_btnList = new ArrayList<>();
        imageViews = new ArrayList<>();
        // age_btnList and imageViews must exist before setView and setTypeView fill them.
        setView(age_layout, age_arr, 1);
        setTypeView(type_layout, true);
    }

    private void initThread() {
        hotkey = new getHotKey();
    }

    /**
     * Rebuilds the keyword row from hotkeys and shows at most the first four; for example, six
     * keywords give four buttons. Each button starts a search with age 0, an empty type and its
     * own text as content.
     */
    public void setHotKeys() {
        hotkey_layout.removeAllViews();
        for (int i = 0; i < hotkeys.size() && i < 4; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.event_hotkey_item, null);
            final Button btn = (Button) item.findViewById(R.id.btn);
            btn.setText(hotkeys.get(i));
            btn.setBackgroundResource(R.drawable.hotkey_unonclick);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    intent.putExtra("data", 0);
                    intent.putExtra("age", 0);
                    intent.putExtra("type", "");
                    intent.putExtra("content", btn.getText().toString());
                    intent.setClass(SelectEventActivity.this, SelectResultActivity.class);
                    startActivity(intent);
                }
            });
            hotkey_layout.addView(item);
        }
    }

    /**
     * Adds four age buttons labelled from arr, so arr needs at least four entries.
     */
    private void setView(LinearLayout layout, String[] arr, int type) {
        age_btnList.clear();
        for (int i = 0; i < 4; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.event_select_item, null);
            Button btn = (Button) item.findViewById(R.id.btn);
            btn.setText(arr[i]);

            // The index is stored in the tag and parsed back in the listener to identify the
            // clicked button.
            btn.setTag(i);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int item = Integer.valueOf(v.getTag().toString());
                    setBtnBg(age_btnList, item);
                    // Index 0 to 2 becomes 1 to 3, and index 3 (no limit) becomes 0. For example,
                    // the second button (index 1) sets age_index to 2.
                    age_index = item == 3 ? 0 : item + 1;
                }
            });
            age_btnList.add(btn);
            layout.addView(item);
        }
        // Highlights the no-limit button at start, which matches the initial age_index of 0.
        setBtnBg(age_btnList, 3);
    }

    /**
     * Gives the button at index item the selected background and white text, and gives every other
     * button the unselected look. If item is outside the list, all buttons stay unselected.
     */
    public void setBtnBg(List<Button> buttons, int item) {
        for (int i = 0; i < buttons.size(); i++) {
            if (i == item) {
                buttons.get(i).setBackgroundResource(R.drawable.btn_select);
                buttons.get(i).setTextColor(getResources().getColor(R.color.white));
            } else {
                buttons.get(i).setBackgroundResource(R.drawable.btn_unselect);
                buttons.get(i).setTextColor(getResources().getColor(R.color.select_event_age));
            }
        }
    }

    /**
     * Shows the selection mark at index item and hides all the others.
     */
    public void setTypeBg(List<ImageView> imageViews, int item) {
        for (int i = 0; i < imageViews.size(); i++) {
            if (i == item) {
                imageViews.get(i).setVisibility(View.VISIBLE);
            } else {
                imageViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears and rebuilds the type grid with eight items. A new horizontal row starts at i 0 and
     * 4, and each row is added after i 3 and 7, giving two rows of four. The chosen label array
     * and Urlinterface.type_bg need at least eight entries. type is not reset by a rebuild.
     */
    private void setTypeView(LinearLayout type_layout, boolean text_type) {
        type_layout.removeAllViews();
        imageViews.clear();
        LinearLayout layout = null;
        for (int i = 0; i < 8; i++) {
            if (i == 0 || i % 4 == 0) {
                layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
            View item = LayoutInflater.from(this).inflate(R.layout.event_change_item, null);
            Button btn = (Button) item.findViewById(R.id.btn);
            ImageView select = (ImageView) item.findViewById(R.id.select);
            select.setTag(i);
            final String[] arr;
            if (text_type) {
                arr = Urlinterface.type_name;
            } else {
                arr = Urlinterface.type_change_name;
            }

            btn.setText(arr[i]);
            btn.setBackgroundResource(Urlinterface.type_bg[i]);

            btn.setTag(i);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int item = Integer.valueOf(v.getTag().toString());
                    setTypeBg(imageViews, item);
                    // arr is captured, so type gets the label from the set in use when this grid
                    // was built.
                    type = arr[item];
                }
            });
            imageViews.add(select);
            layout.addView(item);
            if ((i + 1) % 4 == 0) {
                type_layout.addView(layout);
            }
        }
    }

    @OnClick(R.id.change)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.change:
                text_type = text_type ? false : true;
                setTypeView(type_layout, text_type);
                break;
            case R.id.create:
                String content = select_edit.getText().toString();
                String typeValue = type;
                // Removes every newline from the chosen label before sending; for example, "A\nB"
                // is sent as "AB".
                if (type.contains("\n")) {
                    typeValue = typeValue.replaceAll("\n", "");
                }
                // data is 0 here and in the hot keyword buttons.
                intent.putExtra("data", 0);
                intent.putExtra("age", age_index);
                intent.putExtra("type", typeValue);
                intent.putExtra("content", content);
                intent.setClass(SelectEventActivity.this, SelectResultActivity.class);
                startActivity(intent);
                break;
        }
    }

    class getHotKey implements Runnable {
        @Override
        public void run() {
            try {
                // A fresh list is created on each run, so a new fetch never appends to earlier
                // keywords.
                hotkeys = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                String json = YiQiWanTools.doGET("http://www.studyapp.example/api/activity/hot_keywords", map, SelectEventActivity.this);
                JSONObject object = new JSONObject(json);
                if (object.getString("result").equals("1")) {
                    JSONArray dataArray = object.getJSONArray("data");
                    // An empty data array sends no message, so the keyword row is left unchanged.
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            hotkeys.add(dataArray.getString(i));
                        }
                        handler.sendEmptyMessage(1);
                    }
                } else if (object.toString().contains("errCode") && object.getString("errCode").equals("1001")) {//errCode 1001 时重新登录
                    // thread comes from the base activity. It is set to a new Thread over the same
                    // runnable before code 3 makes handler call startLogin.
                    thread = new Thread(hotkey);
                    handler.sendEmptyMessage(3);
                } else
                    handler.sendEmptyMessage(0);
            } catch (Exception e) {
                // Network, parse and missing-key errors are reported like a failed result, with
                // code 0 and the busy-server toast.
                handler.sendEmptyMessage(0);
            }
        }
    }

}
