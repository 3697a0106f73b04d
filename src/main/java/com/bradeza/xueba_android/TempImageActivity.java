/*
 * Lets a signed-up user pick up to nine photos and submit them for the activity. A grid shows any
 * existing photos plus a "camera_default" placeholder tile. A photo picker returns the chosen
 * paths. Tapping load sends local files to Qiniu with a token fetched at start, then posts the
 * collected keys with the registration id. Qiniu callbacks add keys to uploadImage, while paths
 * that are not local files are added as they are. Whichever sees uploadImage reach uploadNumber
 * first, a callback or the loop's final check, starts the Upload runnable. Success posts an event
 * so TempActivity rechecks status.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.bradeza.xueba_android.adapter.GridImageAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.ImagePathPojo;
import com.bradeza.xueba_android.domain.SignUpPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TempImageActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.myGrid)
	private GridView gridView;
	
	@ViewInject(R.id.cover_layout)
	private LinearLayout cover_layout;
	
	/**最大图片数*/
	private int number = 9;
	private Dialog mydialog;
	private GridImageAdapter adapter;
	private ArrayList<String> dataList;
	private getimgToken getImgToken;
	private SignUpPojo signUpPojo;
	private Upload upload;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				mydialog.dismiss();
			} catch (Exception e) {
				
			}
			// Codes are 0 to toast errMsg, 1 for a successful submission, 2 to show loading and 3
			// to open login.
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), errMsg , Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Posting a TempActivity instance is the event that TempActivity.onEventMainThread
				// handles to requery sign-up status.
				eventBus.post(new TempActivity());
				AlertDialog.Builder builder = YiQiWanTools.BuildShow(TempImageActivity.this, "上传作品成功~\n快来关注微信公众号sampleshop拿大奖哟");
				builder.show();
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(TempImageActivity.this, "拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp_image);
		ViewUtils.inject(this);
		initView();
		initThread();
		// The token lands in the inherited imageToken field, which doUpdateImg passes to
		// IO.putFile.
		new Thread(getImgToken).start();
	}
	
	private void initThread(){
		getImgToken = new getimgToken();
		upload = new Upload();
	}
	
	private void initView() {
		// The registration must already be set on app, which TempActivity does before it opens
		// this screen; saved photos are shown as full HTTP URLs.
		signUpPojo = app.getSignUpPojo();
		dataList = new ArrayList<String>();
		uploadImage = new ArrayList<String>();
		List<ImagePathPojo> photos = signUpPojo.getPhotos();
		if(photos != null && photos.size() > 0){
			for (int i = 0; i < photos.size(); i++) {
				dataList.add(YiQiWanTools.getHTTPUrl(photos.get(i).getImagePath()));
			}
		}
		adapter = new GridImageAdapter(this);
		// For 3 saved photos the list becomes 4 entries, while 9 saved photos get no placeholder.
		if(dataList.size()<number){
			dataList.add("camera_default");
		}
		// A size above one means at least one real photo. With no photos the list is just the
		// placeholder, the adapter receives no list and the cover stays visible.
		if(dataList.size()>1){
			adapter.setListAdapter(dataList);
			cover_layout.setVisibility(View.GONE);
		}
		gridView.setAdapter(adapter);
	}
	
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList){
		ArrayList<String> tDataList = new ArrayList<String>();
		for(String s : dataList){
			// Drops the placeholder, and also any path that contains "default".
			if(!s.contains("default")){
				tDataList.add(s);
			}
		}
		return tDataList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode != RESULT_CANCELED){
			switch (requestCode) {
			case 1:
				// Request 1 comes from the picker. Its list has no placeholder, so one is re-added
				// below nine, and the cover is hidden once any photo exists.
				ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
				if(tDataList.size()>0){
					cover_layout.setVisibility(View.GONE);
				}
				if(!tDataList.contains("camera_default") && tDataList.size() < number){
					tDataList.add("camera_default");
				}
				dataList.clear();
				dataList.addAll(tDataList);
				adapter.setListAdapter(dataList);
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * 获取七牛token
	 */
	class getimgToken implements Runnable{
		@Override
		public void run() {
			Map<String, String> map = new HashMap<String, String>();
			try {
				String json = YiQiWanTools.doGET("http://www.studyapp.example/api/file/img_upload_token", map, TempImageActivity.this);
				JSONObject object = new JSONObject(json);
				//请求结果 1成功
				if(object.getString("result").equals("1")){
					imageToken = object.getString("data");
				}else if(object.toString().contains("errCode") && object.getString("errCode").equals("1001")){ //token失效 重新登录  重新获取token 
					thread = new Thread(getImgToken);
					handler.sendEmptyMessage(3);
				}else{
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	};
	
	private List<String> uploadImage;
	/**要提交的图片数: 选中的图片除去压缩失败跳过的*/
	private int uploadNumber;
	private void doUpdateImg(Uri uri){
		PutExtra extra = new PutExtra();
		IO.putFile(this, imageToken, null, uri, extra, new JSONObjectRet() {			
			@Override
			public void onSuccess(JSONObject resp) {
				String key = resp.optString("key", "");
				Log.i("xueba", "上传成功! "+key);
				uploadImage.add(key);
				// Each success adds a key. The batch is submitted when the count reaches
				// uploadNumber. On failure errMsg is toasted and that key never arrives.
				if(uploadImage.size()==uploadNumber){
					new Thread(new Upload()).start();
				}
			}

			
			@Override
			public void onProcess(long current, long total) {
				
			}

			
			@Override
			public void onFailure(QiniuException ex) {		
				ex.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		});
	}
	
	@OnClick({R.id.exit,R.id.cover_layout,R.id.load})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.cover_layout:
			// The picker gets only real paths, and its result returns through request code 1.
			mBundle.putStringArrayList("dataList", getIntentArrayList(dataList));
			intent.putExtras(mBundle);
			intent.setClass(this, ApplyPhotoActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.load:
			// dataList is replaced by a placeholder-free copy of what the grid currently shows.
			dataList = getIntentArrayList(adapter.getList());
			if(dataList.size()<1){
				Toast.makeText(this, "还有没有选择图片哦~", Toast.LENGTH_SHORT).show();
			}else{
				handler.sendEmptyMessage(2);
				uploadImage.clear();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread a second after the click. uploadNumber starts at
						// the photo count and drops by one for each file whose image conversion
						// returns an empty string. Paths that are not existing files are taken as
						// already uploaded and added unchanged. Example: two new files and one
						// saved URL give uploadNumber 3; the URL is added now, and the second
						// callback key brings the count to 3.
						uploadNumber = dataList.size();
						for (int i = 0; i < dataList.size(); i++) {
							File file = new File(dataList.get(i));
							if(file.exists()){
								String imageUri = YiQiWanTools.getimage(dataList.get(i),getContentResolver());
								if(!imageUri.equals("")){
									doUpdateImg(Uri.parse(imageUri));
								}else{
									uploadNumber--;
								}
							}else{
								uploadImage.add(dataList.get(i));
							}
						}
						// 上传的回调在这之后才到 (主线程); 已经齐了就直接提交
						if(uploadImage.size() == uploadNumber){
							new Thread(new Upload()).start();
						}
					}
				}, 1000);
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 提交作品图片
	 */
	class Upload implements Runnable{
		@Override
		public void run() {
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", signUpPojo.getId());
				for (int i = 0; i < uploadImage.size(); i++) {
					// Photos are indexed in uploadImage order, so uploaded files appear in the
					// order their callbacks arrived.
					map.put("photos["+i+"].imagePath", uploadImage.get(i));
				}
				String json = YiQiWanTools.doPost("http://www.studyapp.example/api/temp_activity/submit_photos?", map, TempImageActivity.this);
				JSONObject object = new JSONObject(json);
				//1 成功
				if(object.getString("result").equals("1")){
					handler.sendEmptyMessage(1);
				}else if(object.toString().contains("errCode") && object.getString("errCode").equals("1001")){ //token失效 重新登录  重新获取token 
					// On errCode 1001 the stored upload runnable is wrapped for another run, and
					// message 3 opens login.
					thread = new Thread(upload);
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
