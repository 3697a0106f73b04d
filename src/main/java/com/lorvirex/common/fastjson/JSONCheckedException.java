package com.lorvirex.common.fastjson;

import com.alibaba.fastjson.JSONException;

/**
 * 解析失败。fastjson 抛出的都是非受检异常，所以这里也是非受检的，调用处的 catch 照常可用。
 */
public class JSONCheckedException extends JSONException {

	public JSONCheckedException(String message) {
		super(message);
	}
}
