package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.BabyPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析我的宝宝列表; data 为宝宝数组, 追加到调用者的 list
 */
public class UserBabyJson {

	public List<BabyPojo> setEventJson(List<BabyPojo> list, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonData = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonData.length(); i++) {
				JSONObject baby = jsonData.getJSONObject(i);
				list.add(new BabyPojo(getValues(baby, "id"), getValues(baby,
						"name"), getValues(baby, "gender"), getValues(baby,
						"birthday"), YiQiWanTools.getHTTPUrl(getValues(baby,
						"avatar"))));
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
