/*
 * Form for adding a baby profile or, when the "type" extra is false, editing the BabyPojo passed
 * as "pojo". The avatar goes through three child screens in turn: pick a photo (request 3), crop
 * it (request 4), then upload the crop to Qiniu using a token fetched in the background when the
 * screen opens. Name and gender come back from SignUpResourceActivity (request 1) and the birthday
 * from a date picker. Save posts every field to the add or update endpoint, choosing by type. A
 * handler on the UI thread reports the results.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.BabyPojo;
import com.bradeza.xueba_android.utils.CircleImageView;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CreateBabyActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.personal_head)
	private CircleImageView personal_head;
	@ViewInject(R.id.personal_name)
	private TextView personal_name;
	@ViewInject(R.id.personal_sex)
	private TextView personal_sex;
	@ViewInject(R.id.personal_dath)
	private TextView personal_dath;

	private getimgToken getImgToken;
	private Save save;
	private Update update;
	
	private DatePickerDialog datePickerDialog; 
	
	private Dialog mydialog;
	/**
	 * Replaced in onCreate by the Intent that started this screen, and reused for every child
	 * launch, so extras put for one launch stay on later ones.
	 */
	private Intent intent=new Intent();
	/**
	 * Full image URL once an upload succeeds or an edited profile is loaded; saving is refused
	 * while it is empty.
	 */
	private String baby_head="";
	private String id="";
	/**
	 * True means add and false means edit; it picks the endpoint in onClick and the success text
	 * in the handler.
	 */
	public boolean type=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_baby);
		ViewUtils.inject(this);
		intent=getIntent();
		type=intent.getBooleanExtra("type", true);
		initView();
		// The runnables are built here, so the token thread can only be started after this call.
		initThread();
		new Thread(getImgToken).start();
	}
	/**
	 * 初始化数据
	 */
	private void initThread(){
		getImgToken=new getimgToken();
		save=new Save();
		update=new Update();
	}
	private void initView(){
		spf=getSharedPreferences("xueba", MODE_PRIVATE);
		
		// The picker opens on the current day.
		Calendar c=Calendar.getInstance(Locale.CHINA);
		int mYear=c.get(Calendar.YEAR);
		int mMonth=c.get(Calendar.MONTH);
		int mDay=c.get(Calendar.DAY_OF_MONTH);
		datePickerDialog = new DatePickerDialog(this, date_setting, mYear, mMonth, mDay);
		if(!type){
			BabyPojo bb=(BabyPojo)getIntent().getSerializableExtra("pojo");
			id=bb.getId();
			personal_sex.setText(YiQiWanTools.SexUntil(bb.getBabyGender()));
			personal_dath.setText(bb.getBabyDath());
			personal_name.setText(bb.getBabyName());
			baby_head=bb.getHeadImg();
			// If loading the image runs out of memory, the head keeps its previous image and a
			// collection is requested.
			try {
				setPicassoImg(baby_head,personal_head, R.drawable.headpic, true);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
	}
	
	DatePickerDialog.OnDateSetListener date_setting = new DatePickerDialog.OnDateSetListener() {  

        @Override  
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { 
        	// DatePicker months count from 0, so monthOfYear 0 is written as month 1.
        	String datestr=YiQiWanTools.formatDate(year)+"-"+YiQiWanTools.formatDate(monthOfYear+1)+"-"+YiQiWanTools.formatDate(dayOfMonth);
        	personal_dath.setText(datestr);
        }  
    };  
    /**
     * split takes a regex, so the pipe is escaped; "a|b" gives {"a", "b"}, and text without a pipe
     * gives a one-element array.
     */
    public String[] getarr(String str){
    	String[] arr;
    	if(str.contains("|")){
    		arr=str.split("\\|");
    	}else{
    		arr=new String[]{str};
    	}
    	return arr;
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen returns here before the super call.
		if (resultCode == RESULT_CANCELED) {
			return;
		} else {
			switch (requestCode) {
			case 3://选择图片后进入裁剪
				String path=data.getStringExtra("url");
				if(!path.equals("")){
				// The crop screen reads the picked file and writes its output back to that same
				// file.
				intent.setData(Uri.fromFile(new File(path))).putExtra("output", Uri.fromFile(new File(path)));
				intent.setClass(this, CropImageActivity.class);
			    startActivityForResult(intent,4);
				}else{
					Toast.makeText(this, "图片保存失败,请重新尝试。", Toast.LENGTH_SHORT).show();
				}
				break;
			case 4://裁剪后上传
				if(isConnect()){
					if(Crop.getOutput(data)!=null){
					    doUpdateImg(Crop.getOutput(data));
					}else{
						Toast.makeText(this, "图片保存失败,请重新尝试。", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1:
				// This local type is the result kind, 0 for name and 1 for gender, and hides the
				// add/edit field inside this case.
				int type=data.getIntExtra("type", -1);
				String content=data.getStringExtra("content");
				switch (type) {
				case 0://修改名字
					content=data.getStringExtra("content");
					personal_name.setText(content);
					break;
				case 1://修改性别
					content=data.getStringExtra("content");
					personal_sex.setText(content);
					break;

				default:
					break;
				}
				break;
				}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * 更新头像图片
	 * @param img
	 */
	private void doUpdateImg(Uri img){
        	PutExtra extra = new PutExtra();
        	// Uploads with the token fetched by getimgToken; on success the returned key is
        	// appended to the image host to form baby_head.
        	IO.putFile(this, imageToken, null, img, extra, new JSONObjectRet() {

	            @Override
	            public void onProcess(long current, long total) {
	            	Log.i("xueba",current+"/"+total);
	            }

                @Override
                public void onSuccess(JSONObject resp) {
                    String key = resp.optString("key", "");
                    baby_head = key;
                    baby_head="http://img.app-server.example/"+baby_head;
                    Log.i("xueba", "上传成功! "+baby_head);
                    // Message 3 loads the new URL into the round head view on the UI thread.
                    handler.sendEmptyMessage(3);
                }

	            @Override
	            public void onFailure(QiniuException ex) {
	            	Log.i("linshi", "错误: "
							+ ex.getMessage());
	            	Toast.makeText(CreateBabyActivity.this, "错误: "
							+ ex.getMessage(), Toast.LENGTH_SHORT).show();
	            	handler.sendEmptyMessage(0);
	            }
	        });
	}
	@OnClick({R.id.exit,R.id.save,R.id.setName,R.id.setSex,R.id.setdath,R.id.setHead})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.save:
			if(isConnect()){
				// All four fields, including an uploaded avatar, must be set before either request
				// starts.
				if(personal_name.getText().toString().equals("")||
						personal_dath.getText().toString().equals("")||
						personal_sex.getText().toString().equals("")||
						baby_head.equals("")){
					Toast.makeText(this, "还有未设置的选项", Toast.LENGTH_SHORT).show();
				}else{
					// Message 4 shows the loading dialog, which the handler closes when the
					// request's reply message arrives.
					handler.sendEmptyMessage(4);
					if(type){
					new Thread(save).start();
					}else{
					new Thread(update).start();
					}
				}
			}
			break;
		case R.id.setName:
			// Both the name and gender editors use request 1, and the "type" extra tells the
			// returned result which field to fill.
			intent.putExtra("type", 0);
			intent.putExtra("content", personal_name.getText().toString());
			intent.setClass(this, SignUpResourceActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.setSex:
			intent.putExtra("type", 1);
			intent.putExtra("content", personal_sex.getText().toString());
			intent.setClass(this, SignUpResourceActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.setdath:
			datePickerDialog.show();
			break;
		case R.id.setHead:
			intent.setClass(this, SelectPhotoActivity.class);
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Each message first closes any loading dialog; the catch covers the case where none
			// was created.
			try{mydialog.dismiss();}catch(Exception e){}
			switch(msg.what){
			case 0:
				Toast.makeText(getApplicationContext(), "失败!", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				String str="添加宝宝成功";
				if(!type){
					str="修改成功";
				}
				// After a successful save, a new MyBabyActivity object is posted on the event bus
				// before the confirmation dialog is shown.
				eventBus.post(new MyBabyActivity());
				AlertDialog.Builder builder=YiQiWanTools.BuildShow(CreateBabyActivity.this, str);
				builder.show();
				break;
			case 2:
				startLogin();
				break;
			case 3:
				// R.drawable.headpic is passed as the image to use until or unless the URL loads.
				setPicassoImg(baby_head,personal_head, R.drawable.headpic, true);
				break;
			case 4:
				mydialog=YiQiWanTools.createLoadingDialog(CreateBabyActivity.this, "拼命加载");
				mydialog.show();
				break;
			}
		}
	};
	
	
	/**
	 * Builds the add request from the form; avatar, gender and birthday are sent only when
	 * non-empty.
	 */
	class Save implements Runnable{
		
		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			map.put("name", personal_name.getText().toString());
			if(!baby_head.equals("")){
				map.put("avatar", baby_head);
			}
			String str=personal_sex.getText().toString();
			if(!str.equals("")){
				// Gender text maps as "女" to FEMALE, "保密" to OTHER, and any other non-empty text
				// to MALE.
				String sex="MALE";
				if(str.equals("女")){
					sex="FEMALE";
				}else if(str.equals("保密")){
					sex="OTHER";
				}
				map.put("gender", sex);
			}
			if(!personal_dath.getText().toString().equals("")){
				map.put("birthday", personal_dath.getText().toString());
			}
			try{
			JSONObject jb;
			String json=YiQiWanTools.doPost("http://www.app-server.example/api/baby/add", map, CreateBabyActivity.this);
			jb=new JSONObject(json);
			if(jb.getString("result").equals("1")){
				handler.sendEmptyMessage(1);
			}else{
				if(jb.toString().contains("errCode")&&jb.getString("errCode").equals("1001")){
					// Error code 1001 keeps an unstarted thread for the same save in the shared
					// field, then message 2 opens login.
					thread=new Thread(save);
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
			}catch(Exception e){
				handler.sendEmptyMessage(0);
			}
		}
	}
	class Update implements Runnable{
		
		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			// Same fields as Save, plus the id of the profile being edited.
			map.put("id", id);
			map.put("name", personal_name.getText().toString());
			if(!baby_head.equals("")){
				map.put("avatar", baby_head);
			}
			String str=personal_sex.getText().toString();
			if(!str.equals("")){
				String sex="MALE";	
				if(str.equals("女")){
					sex="FEMALE";
				}else if(str.equals("保密")){
					sex="OTHER";
				}
				map.put("gender", sex);
			}
			if(!personal_dath.getText().toString().equals("")){
				map.put("birthday", personal_dath.getText().toString());
			}
			try{
			JSONObject jb;
			String json=YiQiWanTools.doPost("http://www.app-server.example/api/baby/update", map, CreateBabyActivity.this);
			jb=new JSONObject(json);
			if(jb.getString("result").equals("1")){
				handler.sendEmptyMessage(1);
			}else{
				if(jb.toString().contains("errCode")&&jb.getString("errCode").equals("1001")){
					thread=new Thread(update);
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
			}catch(Exception e){
				handler.sendEmptyMessage(0);
			}
		}
	}
	/**
	 * Fetches the upload token when the screen opens; success sends no message, and only a failure
	 * or error code 1001 reaches the handler.
	 */
	class getimgToken implements Runnable{
		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			try{
			JSONObject jb;
			String json=YiQiWanTools.doGET("http://www.app-server.example/api/file/img_upload_token", map, CreateBabyActivity.this);
			jb=new JSONObject(json);
			if(jb.getString("result").equals("1")){
				// The token is kept in the shared imageToken field that doUpdateImg reads.
				imageToken=jb.getString("data");
				
			}else{
				if(jb.toString().contains("errCode")&&jb.getString("errCode").equals("1001")){
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(0);
				}
			}
			}catch(Exception e){
				handler.sendEmptyMessage(0);
			}
		}
	}
}
