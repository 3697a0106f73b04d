// Stand-in for Qiniu 6.x IO (6.x is not served by any registry): posts the file as multipart/form-data to the upload host and reports back on the main thread.
package com.qiniu.io;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.auth.JSONObjectRet;
import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IO {

	private static final String UP_HOST = "http://up.qiniu.com/";

	/**
	 * 上传文件（表单字段 token、key、file），回调都在主线程上，调用方会直接弹 Toast
	 */
	public static void putFile(final Context context, final String uptoken, final String key,
			final Uri uri, PutExtra extra, final JSONObjectRet ret) {
		// The PutExtra argument is never read here, whereas Qiniu's IO applies its params, MIME
		// type and CRC check to the upload.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String boundary = "----QiniuBoundary" + System.currentTimeMillis();
					byte[] file = readAll(context.getContentResolver().openInputStream(uri));
					StringBuilder head = new StringBuilder();
					head.append(field(boundary, "token", uptoken));
					if (key != null)
						head.append(field(boundary, "key", key));
					head.append("--" + boundary + "\r\n"
							+ "Content-Disposition: form-data; name=\"file\"; filename=\""
							+ (key != null ? key : "file") + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n");
					byte[] start = head.toString().getBytes("UTF-8");
					byte[] end = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
					final long total = start.length + file.length + end.length;

					HttpURLConnection conn = (HttpURLConnection) new URL(UP_HOST)
							.openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type",
							"multipart/form-data; boundary=" + boundary);
					conn.setFixedLengthStreamingMode(total);
					OutputStream out = conn.getOutputStream();
					out.write(start);
					long sent = start.length;
					for (int off = 0; off < file.length; off += 8192) {
						int n = Math.min(8192, file.length - off);
						out.write(file, off, n);
						sent += n;
						final long current = sent;
						handler.post(new Runnable() {
							@Override
							public void run() {
								ret.onProcess(current, total);
							}
						});
					}
					out.write(end);
					out.close();
					final int code = conn.getResponseCode();
					final String body = new String(readAll(code == 200 ? conn.getInputStream()
							: conn.getErrorStream()), "UTF-8");
					if (code != 200)
						throw new Exception("HTTP " + code + " " + body);
					final JSONObject resp = new JSONObject(body);
					handler.post(new Runnable() {
						@Override
						public void run() {
							ret.onSuccess(resp);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ret.onFailure(new QiniuException(e.getMessage(), e));
						}
					});
				}
			}
		}).start();
	}

	private static String field(String boundary, String name, String value) {
		return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\n\r\n" + value + "\r\n";
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			in.close();
		}
		return bytes.toByteArray();
	}
}
