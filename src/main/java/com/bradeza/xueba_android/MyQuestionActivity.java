/*
 * Sends the text typed into a feedback box to the server. Tapping yes shows a loading dialog
 * through handler message 2 and starts a worker thread. The worker waits a second, posts the
 * content, and replies with message 1 for a thanks dialog, 0 for a busy toast or 3 to call
 * startLogin. Tapping no closes the screen.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

public class MyQuestionActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.edit)
	private EditText editText;
	/**
	 * Set on the main thread in onClick, and read by the worker, which starts only after it is
	 * set.
	 */
	private String content;
	private getFeedBack feedback;
	private Dialog mydialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// This runs for every message, including 2, so a dialog left from an earlier send
				// is closed before a new one is made; before the first send mydialog is null and
				// the catch absorbs that.
				mydialog.dismiss();
			} catch (Exception e) {
			}
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "服务器正忙,请稍后再试！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				AlertDialog.Builder builder = YiQiWanTools.BuildShow(MyQuestionActivity.this,
						"感谢您的反馈！");
				builder.show();
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(
						MyQuestionActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:startLogin();
			break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_question);
		ViewUtils.inject(this);
		initThread();
	}

	private void initThread() {
		feedback = new getFeedBack();
	}

	@Override
	@OnClick({ R.id.no, R.id.yes })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no:
			finish();
			break;
		case R.id.yes:
			content = editText.getText().toString();
			// Only the exact empty string is rejected; text made only of spaces is still sent.
			if (content.equals("")) {
				Toast.makeText(this, "亲，反馈内容不可为空！", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Message 2 is queued before the thread starts, so the handler shows the dialog before
			// it handles the worker's reply.
			handler.sendEmptyMessage(2);
			new Thread(feedback).start();
			break;
		}

	}

	class getFeedBack implements Runnable {

		@Override
		public void run() {
			Map<String,String> map=new HashMap<String, String>();
			map.put("content", content);
			try {
				// The one-second sleep keeps the loading dialog up at least that long before the
				// request goes out.
				Thread.sleep(1000);	
				String json=YiQiWanTools.doPost("http://www.campus-app.example/api/user/feedback", map, MyQuestionActivity.this);
				JSONObject object=new JSONObject(json);
				if (object.getString("result").equals("1")) {					
					handler.sendEmptyMessage(1);
				} else if (object.toString().contains("errCode")&&object.getString("errCode").equals("1001")) {
					// errCode 1001: the user has to log in first
					thread=new Thread(feedback);
					handler.sendEmptyMessage(3);
				}else{
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				// Any exception, including a reply that is not JSON, ends in the busy toast.
				handler.sendEmptyMessage(0);
			}
		}
	}
}
