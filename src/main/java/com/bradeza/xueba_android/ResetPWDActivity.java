/*
 * Changes the password for a phone number. onClick validates the phone and the new password on the
 * UI thread, then starts an UpdatePwd runnable on a new thread. That runnable posts both values
 * and reports to handler with code 4 for success or 5 for failure. handler runs on the main
 * thread: on 4 it shows a success toast and closes the screen, and on 5 it shows errMsg.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.StringHelper;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class ResetPWDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes 0 to 3 are named here; UpdatePwd sends 4 and 5 as bare numbers.
     */
    private static final int MSG_OTHER_ERROR = 0;
    private static final int MSG_GET_VERIFICATION_ERROR = 1;
    private static final int MSG_SUBMIT_VERIFICATION_ERROR = 2;
    private static final int MSG_SUBMIT_VERIFICATION = 3;
    @ViewInject(R.id.tel_edit_view)
    private EditText telEt;
    @ViewInject(R.id.pwd_content)
    private EditText pwdContent;
    private TextView auth;
    private boolean ready = true;
    /**
     * Shown for code 5. It is replaced only when the server sends an errMsg, so an exception shows
     * the default text or the last server text.
     */
    private String errMsg = "请求失败";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_reset);
        ViewUtils.inject(this);
        // spf comes from the base activity and is opened here on the private "xueba" preferences
        // file.
        spf = getSharedPreferences("xueba", MODE_PRIVATE);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OTHER_ERROR: {
                    ready = true;
                    // A JSON message with a non-empty "detail" is shown and handling returns.
                    // Anything else, including a cast or parse failure, ends in the generic toast.
                    try {
                        Throwable throwable = (Throwable) msg.obj;
                        throwable.printStackTrace();
                        String des = new JSONObject(throwable.getMessage()).optString(
                                "detail");
                        if (!TextUtils.isEmpty(des)) {
                            Toast.makeText(ResetPWDActivity.this, des,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ResetPWDActivity.this, "获取验证码异常", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
                case MSG_GET_VERIFICATION_ERROR:
                    Toast.makeText(ResetPWDActivity.this, "验证码未能正确获取，60秒后请重试", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUBMIT_VERIFICATION_ERROR:
                    Toast.makeText(ResetPWDActivity.this, "验证码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUBMIT_VERIFICATION://提交验证成功
                    // Verification success runs the same update request as the submit button.
                    new Thread(new UpdatePwd()).start();
                    break;
                case 4:
                    ready = true;
                    Toast.makeText(ResetPWDActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    // Closing after success returns the user to the previous screen.
                    finish();
                    break;
                case 5:
                    ready = true;
                    Toast.makeText(ResetPWDActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @OnClick({R.id.left_menu, R.id.register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_menu:
                onBackPressed();
                break;
            case R.id.register:
                if (isConnect()) {
                    // Validation stops at the first failing rule: an invalid phone, then an empty
                    // password, then a password under 6 characters.
                    if (StringHelper.isBlank(telEt.getText()) || !StringHelper.checkMobile(telEt.getText().toString())) {
                        Toast.makeText(this, R.string.please_enter_the_correct_mobile_no, Toast.LENGTH_SHORT).show();
                    } else if (StringHelper.isBlank(pwdContent.getText())) {
                        Toast.makeText(this, R.string.password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    } else if (pwdContent.getText().toString().length() < 6) {
                        Toast.makeText(this, R.string.password_length_cannot_be_less_than_6, Toast.LENGTH_SHORT).show();
                    } else {
                        new Thread(new UpdatePwd()).start();//开始修改密码请求
                    }
                }
                break;
        }
    }

    /**
     * Reads both EditText fields directly when it runs, rather than using values copied by
     * onClick.
     */
    class UpdatePwd implements Runnable {

        @Override
        public void run() {
            // Sent as tel and newPsw in a form map through doPost, unlike the name-value list that
            // Register uses with httpClientPost.
            Map<String, String> params = new HashMap<>();
            params.put("tel", telEt.getText().toString());
            params.put("newPsw", pwdContent.getText().toString());
            try {
                Thread.sleep(1000);
                String json = YiQiWanTools.doPost("https://www.studyapp.example/api/user/update_psw", params, ResetPWDActivity.this);
                JSONObject object = new JSONObject(json);
                // Success requires "result" to equal "1". If the key is missing, getString throws
                // and the catch sends code 5.
                if (object.getString("result").equals("1")) {
                    handler.sendEmptyMessage(4);
                } else {
                    if (object.toString().contains("errMsg")) {
                        errMsg = object.getString("errMsg");
                    }
                    handler.sendEmptyMessage(5);
                }
            } catch (Exception e) {
                // errMsg is not changed here, so the toast shows its previous text.
                handler.sendEmptyMessage(5);
                e.printStackTrace();
            }
        }
    }

}
