/*
 * Collects up to nine picked images as local file copies. It appends them to the paths passed in
 * under "dataList" and returns the combined list under the same key. The picker launch and the
 * copy routine come from the parent class.
 */
package com.bradeza.xueba_android;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * 选择作品图片（最多9张）：相册多选后复制为本地文件，加在已选的后面以 "dataList" 返回
 */
public class ApplyPhotoActivity extends SelectPhotoActivity {

	private ArrayList<String> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dataList = getIntent().getStringArrayListExtra("dataList");
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		// This flag must be set before super.onCreate, because the parent reads it when it builds
		// the picker intent.
		multiple = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			ClipData clip = data.getClipData();
			int count = clip == null ? 1 : clip.getItemCount();
			for (int i = 0; i < count && dataList.size() < 9; i++) {
				Intent one = new Intent().setData(clip == null ? data.getData() : clip.getItemAt(i).getUri());
				String path = copy(one);
				if (!path.equals("")) {
					dataList.add(path);
				}
			}
			Intent result = new Intent();
			result.putExtra("dataList", dataList);
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
