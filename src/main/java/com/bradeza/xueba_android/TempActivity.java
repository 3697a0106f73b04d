/*
 * Shows one activity's cover, title and description, with the description split into text pieces
 * and image addresses for the list adapter. A background thread asks the server whether the
 * current user has signed up, and the action button becomes either a sign-up entry or a
 * photo-upload entry. Worker runnables never touch views; they post message codes to the handler,
 * which dismisses any loading dialog and then updates the button or opens login. Tapping share
 * sets a flag so that later resumes record the share with the server. An event posted by the
 * sign-up and photo screens starts a fresh status query.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.TextImageAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.SignUpPojo;
import com.bradeza.xueba_android.domain.TempPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TempActivity extends BaseActivity implements View.OnClickListener{
	
	/**标题图*/
	@ViewInject(R.id.img_bg)
	public ImageView img_bg;
	
	/**标题*/
	@ViewInject(R.id.title)
	public TextView title;
	
	/**内容*/
	@ViewInject(R.id.listview)
	public ListView listview;
	
	/**遮罩*/
	@ViewInject(R.id.mask)
	private ImageView mask;
	
	/**按钮*/
	@ViewInject(R.id.btn)
	private TextView btn;
	
	/**true(报名页面) false(上传页面)*/
	private boolean status = true;
	
	/**是否已点击分享*/
	private boolean showStatus = false;
	
	/**分享后回到页面的次数*/
	private int index = 0;
	
	/**查询报名信息*/
	private Get_Application getApplication;
	
	/**分享*/
	private Share_Register shareRegister;
	
	/**描述中截取的文字*/
	private String[] textArray;
	
	/**描述中截取的图片*/
	private List<String> imgList;
	
	private Dialog mydialog;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mydialog stays null until message 2 creates it, so this dismiss is wrapped to let
			// messages that arrive with no dialog pass through.
			try {
				mydialog.dismiss();
			} catch (Exception e) {
				
			}
			// Codes are 0 for not signed up or any failure, 1 for signed up, 2 to show loading and
			// 3 to open login; any other code, such as the 4 sent after a share record, falls to
			// default.
			switch (msg.what) {
			case 0: //未报名
				status = true;
				btn.setText(R.string.tempMF);
				break;
			case 1: //已报名，显示上传
				status = false;
				btn.setText(R.string.upload);
				break;
			case 2: //加载
				mydialog = YiQiWanTools.createLoadingDialog(TempActivity.this,"拼命加载");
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
	

	/**活动*/
	private TempPojo tempPojo;
	/**适配器*/
	private TextImageAdapter textImageAdapter;
	/**报名数据*/
	private SignUpPojo signUpPojo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp);
		ViewUtils.inject(this);
		initView();
		// The loading message is queued before the thread starts, so it is handled before the
		// thread's result message, which then dismisses the dialog.
		handler.sendEmptyMessage(2); //加载
		new Thread(getApplication).start(); //查询用户是否报名
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// Both runnables are built here because Get_Application stores getApplication, and
		// Share_Register stores shareRegister, for another run after login.
		getApplication = new Get_Application();
		shareRegister = new Share_Register();
		intent = getIntent();
		// When no "pojo" extra is present, splitStr never runs, so textArray and imgList stay null
		// when they reach the adapter.
		tempPojo = (TempPojo) intent.getSerializableExtra("pojo");
		if(tempPojo != null){
			setPicassoImg(tempPojo.getCover(), img_bg, R.drawable.imgmr,false);
			title.setText(tempPojo.getTitle());
			splitStr(tempPojo.getDescription());
		}
		setPicassoImg(R.drawable.mask, mask, R.drawable.imgmr,false);
		
		textImageAdapter = new TextImageAdapter(this, W);
		textImageAdapter.setListAdapter(textArray, imgList, new ArrayList<>());
		if(listview.getAdapter() == null){
			listview.setAdapter(textImageAdapter);
		}
		// Called after the adapter is set, so the list has children to measure.
		YiQiWanTools.setListViewHeightBasedOnChildren(listview);
	}

	/**
	 * 把描述拆分为文字段和图片地址
	 * @param str
	 */
	public void splitStr(String str){
		imgList = new ArrayList<String>();
		if(str == null){
			str = "";
		}
		// The reluctant match stops at the first closing tag, and "." does not cross line breaks.
		// For "a<image>x</image>b<image>y</image>", imgList is [x, y] and textArray is [a, b].
		// Trailing empty pieces are dropped while leading ones stay, so "<image>x</image>b" gives
		// textArray ["", b].
		String regex = "<image>.+?</image>";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);

		while (m.find()) {
			String image = m.group().replaceAll("<image>", "").replaceAll("</image>", "");
			imgList.add(image);
		}
		textArray = str.split(regex);
	}
	
	
	/**
	 * 调用分享
	 */
	public void showShare() {
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 
		 // The title link and the share link both carry the activity id, and the cover is only
		 // attached when one exists.
		 oks.setTitle(tempPojo.getTitle());
		 oks.setTitleUrl("http://www.studyapp.example/sharetemp.html?id="+tempPojo.getId());
		 oks.setText(tempPojo.getTitle());
		 if(tempPojo.getCover() != null){
			 oks.setImageUrl(YiQiWanTools.getHTTPUrl(tempPojo.getCover()));
		 }
		 oks.setUrl("http://www.studyapp.example/sharetemp.html?id="+tempPojo.getId());
		 // 启动分享GUI	 
		 oks.show(this);
	}
	
	/**
	 * Runs for the events that the sign-up and photo screens post. It requeries status only when
	 * connected. The TempSignUp flag written by the sign-up screen shows the mask and is then
	 * cleared, so the mask appears once per sign-up.
	 */
	public void onEventMainThread(TempActivity event) {
		if(isConnect()){
			handler.sendEmptyMessage(2);
			new Thread(new Get_Application()).start();
		}
		boolean SignUpStatus = spf.getBoolean("TempSignUp", false);
		if(SignUpStatus){
			mask.setVisibility(View.VISIBLE);
			spf.edit().putBoolean("TempSignUp",false).commit();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		/**分享完成后调用此方法注册分享记录*/
		if(showStatus){
			// index counts resumes after the share tap. The toast appears only on the second
			// resume, while the share record is sent on every resume once a registration id is
			// loaded.
			index++;
			if(index == 2){ //只在第二次回到页面时提示
				Toast.makeText(this, "您已完成免费领取步骤，只需静候礼品到家门。", Toast.LENGTH_SHORT).show();
			}
			if(signUpPojo != null && signUpPojo.getId() != null){
				new Thread(new Share_Register()).start();
			}
		}
	}
	@Override
	@OnClick({R.id.exit,R.id.btn,R.id.shop_share})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit: //返回
			finish();
			break;
		case R.id.btn: //报名或上传
			// status stays true until message 1 arrives. The sign-up path passes the activity id
			// on the reused intent. The upload path hands signUpPojo through app, because
			// TempImageActivity reads it from there.
			if(status){
				intent.putExtra("tempID",tempPojo.getId());
				intent.setClass(TempActivity.this, TempSignUpActivity.class);
				startActivity(intent);
			}else{
				app.setSignUpPojo(signUpPojo);
				intent.setClass(TempActivity.this, TempImageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.shop_share: //分享
			showStatus = true;
			mask.setVisibility(View.GONE);
			showShare();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 查询用户是否参加活动
	 */
	class Get_Application implements Runnable{
		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("tempActivityId", tempPojo.getId());
				String json = YiQiWanTools.doGET("http://www.studyapp.example/api/temp_activity/get_application", map, TempActivity.this);
				JSONObject object = new JSONObject(json);
				//请求结果 1成功
				if(object.getString("result").equals("1")){
					//更新报名信息
					signUpPojo = JSON.parseObject(object.getString("data"), SignUpPojo.class);
					handler.sendEmptyMessage(1);
				}else if(object.toString().contains("errCode") && object.getString("errCode").equals("1001")){ //token失效 重新登录  重新获取token 
					// On errCode 1001 a thread wrapping this same runnable is kept in the
					// inherited thread field, and message 3 then opens login.
					thread = new Thread(getApplication);
					handler.sendEmptyMessage(3);
				}else{
					if(object.toString().contains("errMsg")){
						errMsg = object.getString("errMsg");
						
					}
					// Every other response, and any exception, falls back to message 0, which puts
					// the button back to sign-up.
					handler.sendEmptyMessage(0);
				} 
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
			
		}
	}
	
	/**
	 * 注册分享记录
	 */
	class Share_Register implements Runnable{
		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				// onResume only starts this runnable once signUpPojo has an id.
				map.put("registerId", signUpPojo.getId());
				String json = YiQiWanTools.doPost("http://www.studyapp.example/api/temp_activity/share_register", map, TempActivity.this);
				JSONObject object = new JSONObject(json);
				//请求结果 1成功
				if(object.getString("result").equals("1")){
					handler.sendEmptyMessage(4);
				}else if(object.toString().contains("errCode") && object.getString("errCode").equals("1001")){ //token失效 重新登录  重新获取token 
					thread = new Thread(shareRegister);
					handler.sendEmptyMessage(3);
				}else{
					errMsg = "服务器正忙,请重新分享!";
					handler.sendEmptyMessage(0);
				} 
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
		
	}
}
