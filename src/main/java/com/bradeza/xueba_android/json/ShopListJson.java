package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析商家(用户)分页列表, 每个商家装进一个 EventPojo
 */
public class ShopListJson {
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	public List<EventPojo> setEventJson(List<EventPojo> list, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			pageMax = jsonData.getInt("totalPages");
			JSONArray rows = jsonData.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject user = rows.getJSONObject(i);
				String id = getValues(user, "id");
				String name = getValues(user, "name");
				String head = YiQiWanTools.getHTTPUrl(getValues(user, "avatar"));
				EventPojo shop = new EventPojo(id, name, getValues(user,
						"description"), new ArrayList<String>(), "", "", "",
						"", getValues(user, "address"), getValues(user, "tel"),
						"", "", 0, "", getValues(user, "road"), getValues(
								user, "district"), getValues(user, "city"), 0,
						head, id, name, "", getValues(user, "followed"),
						getValues(user, "dataOrigin"), "", "", "", "", 0, 0,
						"", head, "", "");
				list.add(shop);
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
