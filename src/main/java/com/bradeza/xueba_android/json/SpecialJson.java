package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.SpecialPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析专题列表; data 为专题数组, 追加到调用者的 list
 */
public class SpecialJson {

	public List<SpecialPojo> setSpecialJson(List<SpecialPojo> list, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonData = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonData.length(); i++) {
				JSONObject special = jsonData.getJSONObject(i);
				// 没有封面时用 logo
				String cover = getValues(special, "cover");
				if (cover.equals("")) {
					cover = getValues(special, "logo");
				}
				list.add(new SpecialPojo(getValues(special, "id"), getValues(
						special, "name"), YiQiWanTools.getHTTPUrl(cover)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 没有该字段或为 "null" 时返回 ""
	 */
	public String getValues(JSONObject jsonObj, String key) {
		String value = "";
		try {
			if (jsonObj.has(key)) {
				value = jsonObj.getString(key);
				if (value.equals("null")) {
					value = "";
				}
			}
		} catch (Exception e) {
		}
		return value;
	}
}
