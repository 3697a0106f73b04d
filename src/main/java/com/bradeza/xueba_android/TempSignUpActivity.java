/*
 * Collects a name, phone, address and baby name for the activity whose id arrives as extra
 * "tempID", then posts them from a background thread. Results come back as handler codes: 0 toasts
 * errMsg, 1 completes the sign-up, 2 shows loading and 3 opens login. On success the TempSignUp
 * preference is set, an event makes TempActivity requery status and show its mask, and the screen
 * closes.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TempSignUpActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.name)
	private EditText name;
	@ViewInject(R.id.phone)
	private EditText phone;
	@ViewInject(R.id.address)
	private EditText address;
	@ViewInject(R.id.babyName)
	private EditText babyName;
	private String nameStr;
	private String phoneStr;
	private String addressStr;
	private String babyNameStr;
	private String tempId;
	private Dialog mydialog;
	private SignUp signup;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
				
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The flag is committed before the event is posted, so
				// TempActivity.onEventMainThread finds it set when it handles the event.
				spf.edit().putBoolean("TempSignUp", true).commit();
				eventBus.post(new TempActivity());
				finish();
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(TempSignUpActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3: //跳转登录页
				startLogin();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_signup);
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView(){
		signup = new SignUp();
		intent = getIntent();
		// Set by TempActivity on the intent it reuses to open this screen.
		tempId = intent.getStringExtra("tempID");
	}
	
	@OnClick({R.id.sign_up,R.id.exit})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.sign_up:
			// Without a connection the click does nothing and no message is shown.
			if(isConnect()){
				nameStr = name.getText().toString();
				phoneStr = phone.getText().toString();
				addressStr = address.getText().toString();
				babyNameStr = babyName.getText().toString();
				// Only exact emptiness is rejected, so whitespace-only input passes.
				if(nameStr.equals("") || phoneStr.equals("") || addressStr.equals("") || babyNameStr.equals("")){
					Toast.makeText(this, "还有选项没填写哦~", Toast.LENGTH_SHORT).show();
				}else{
					// The loading dialog is queued before the thread starts, so the result message
					// dismisses it.
					handler.sendEmptyMessage(2);
					new Thread(new SignUp()).start();
				}
			}
			break;
		default:
			break;
		}
	}

	class SignUp implements Runnable{

		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// The field strings are read on the main thread before the thread starts.
				map.put("tempActivityId", tempId);
				map.put("userName", nameStr);
				map.put("phone", phoneStr);
				map.put("address", addressStr);
				map.put("babyName", babyNameStr);
				String json = YiQiWanTools.doPost("http://www.studyapp.example/api/temp_activity/sign_up", map, TempSignUpActivity.this);
				JSONObject object = new JSONObject(json);
				//请求结果 1成功
				if(object.getString("result").equals("1")){
					handler.sendEmptyMessage(1);
				}else if(object.toString().contains("errCode") && object.getString("errCode").equals("1001")){ //token失效 重新登录  重新获取token 
					// On errCode 1001 the stored signup instance is wrapped for another run, even
					// though the click started a fresh SignUp.
					thread = new Thread(signup);
					handler.sendEmptyMessage(3);
				}else{
					if(object.toString().contains("errMsg")){
						errMsg = object.getString("errMsg");								
					}
					handler.sendEmptyMessage(0);
				} 
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
		
	}
}
