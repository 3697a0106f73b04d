/*
 * Shows the user's babies fetched from a server and lets the user toggle which ones are selected,
 * returning the chosen ids to the launching screen. onCreate reads the incoming id list from the
 * Intent, wires the row click handler, then starts a background request. The worker thread fills
 * the shared list and posts message codes to the main-thread handler, which binds the adapter,
 * shows an error toast or opens login. One Intent object is reused throughout: clicks write the
 * picked baby's extras into it, and OK returns it with the updated id list.
 */
package com.bradeza.xueba_android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bradeza.xueba_android.adapter.BabyAdapter;
import com.bradeza.xueba_android.base.BaseActivity;
import com.bradeza.xueba_android.domain.BabyPojo;
import com.bradeza.xueba_android.json.UserBabyJson;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BabyListActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.listview)
	private ListView listview;
	/**
	 * Filled by the worker thread and read by position in the click listener and handler.
	 */
	private List<BabyPojo> list;
	private BabyAdapter babyAdapter;
	private String errMsg="请求失败";
	private Dialog mydialog;
	private Intent intent;
	/**
	 * Ids of selected babies, taken from the launching Intent's "list" extra and changed in place
	 * by row clicks.
	 */
	private ArrayList<String> babyList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babtlist);
		ViewUtils.inject(this);
		intent=getIntent();
		babyList=intent.getStringArrayListExtra("list");
		initView();
		getBabyList();
	}
	private void getBabyList() {
		if(isConnect()){
			// Clearing first keeps a reload from appending the same babies again; nothing is
			// fetched when offline.
			list.clear();
			new Thread(new getBaby()).start();
		}
	}
	private void initView() {
		list=new ArrayList<BabyPojo>();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String babyid=list.get(position).getId();
				// A tap toggles selection: a known id is removed, otherwise it is added and its
				// name, id and row index are stored on the intent.
				if(babyList.contains(babyid)){
					Remove(babyid);
				}else{
					babyList.add(list.get(position).getId());
					intent.putExtra("babyname", list.get(position).getBabyName()).putExtra("id", babyid).putExtra("index", position);
				}
				babyAdapter.setBabyList(babyList);
			}
		});
		babyAdapter=new BabyAdapter(this);
	}
    public void Remove(String babyId) {
        // The iterator's remove allows deleting while iterating; every matching entry is dropped.
        Iterator<String> iter = babyList.iterator();
        while (iter.hasNext()) {
        	String s=iter.next();
            if (s.equals(babyId)) {
                iter.remove();
            }
        }
    }
	@OnClick({R.id.exit,R.id.ok,R.id.add})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.ok:
			// With nothing selected no result is set, so the caller gets the default cancelled
			// result.
			if(babyList.size()>0){
				setResult(RESULT_OK, intent.putStringArrayListExtra("list", babyList));
			}
			finish();
			break;
		case R.id.add:
			// The same intent goes to CreateBabyActivity, so it still carries "list" and any
			// selection extras.
			intent.putExtra("type",true);
			intent.setClass(this, CreateBabyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	class getBaby implements Runnable {
		@Override
		public void run() {
			Map<String, String> map=new HashMap<String, String>();
			try {
				Thread.sleep(1000);
				String json=YiQiWanTools.doGET("http://www.app.example/api/baby/my_babies", map, BabyListActivity.this);
				JSONObject object=new JSONObject(json);
				// "1" means success; errCode "1001" leads to login; any other reply or an
				// exception shows the error toast.
				if(object.getString("result").equals("1")){
					UserBabyJson userBaby = new UserBabyJson();
					list=userBaby.setEventJson(list, json);
					handler.sendEmptyMessage(4);
				}else if(object.toString().contains("errCode")&&object.getString("errCode").equals("1001")){
					// keep a retry thread ready and ask the user to log in
					thread=new Thread(new getBaby());
					handler.sendEmptyMessage(3);
				}else{
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}
	public void onEventMainThread(BabyListActivity event) {
		getBabyList();
	}
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Wrapped because the dialog may never have been created.
				mydialog.dismiss();
			}catch (Exception e) {}
			// Codes: 0 error, 2 loading dialog, 3 login, 4 data ready.
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), errMsg,Toast.LENGTH_SHORT).show();
				break;
			case 2:
				mydialog = YiQiWanTools.createLoadingDialog(BabyListActivity.this,"拼命加载");
				mydialog.show();
				break;
			case 3:
				startLogin();
				break;
			case 4:
				// With no babies the list view stays without an adapter.
				if(list.size()>0){
					babyAdapter.setListAdapter(list);
					listview.setAdapter(babyAdapter);
				}
				break;
			}
		}
	};

}
