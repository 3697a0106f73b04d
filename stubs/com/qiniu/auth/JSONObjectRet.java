// Stand-in for Qiniu 6.x JSONObjectRet (6.x is not served by any registry): the callbacks of an upload, run on the main thread.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {

	public abstract void onSuccess(JSONObject resp);

	public abstract void onFailure(QiniuException ex);

	public abstract void onProcess(long current, long total);
}
