/*
 * Opens the system image picker as soon as it is created. On a result, it copies the chosen image
 * into a temp file in the cache directory and returns the file's absolute path under "url". The
 * multiple flag is read in onCreate, so a subclass sets it before calling super.
 */
package com.bradeza.xueba_android;

import android.content.Intent;
import android.os.Bundle;

import com.bradeza.xueba_android.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择一张图片：从相册选取后复制为本地文件，把路径以 "url" 返回（失败时为""）
 */
public class SelectPhotoActivity extends BaseActivity {

	// 多选（ApplyPhotoActivity）
	protected boolean multiple = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			Intent result = new Intent();
			result.putExtra("url", copy(data));
			setResult(RESULT_OK, result);
		}
		finish();
	}

	/**
	 * 把选中的图片复制到缓存目录
	 */
	public String copy(Intent data) {
		try {
			// createTempFile makes a new uniquely named file for each pick. The loop copies the
			// stream in 8192-byte chunks until read returns -1.
			File file = File.createTempFile("photo", ".jpg", getCacheDir());
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		}
	}
}
