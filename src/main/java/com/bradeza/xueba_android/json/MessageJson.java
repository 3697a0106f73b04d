/*
 * Parses paged message lists into MessagePojo objects appended to a caller's list. setEventJson
 * takes the author name and avatar from each row's "createUser" object, while setMessageJson reads
 * "userName" and "userAvatar" from the row itself. Both record "totalPages" in pageMax and return
 * null on any failure.
 */
package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageJson {
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	public List<MessagePojo> setEventJson(List<MessagePojo> list,
			String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			pageMax = jsonData.getInt("totalPages");
			JSONArray rows = jsonData.getJSONArray("rows");
			if (rows.length() > 0) {
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					JSONObject createUser = row
							.getJSONObject("createUser");
					String content = getValues(row, "content");
					// A row with a non-empty refId shows dirtyContent instead of content; rows
					// with no refId or an empty one keep content.
					if (row.toString().contains("refId")
							&& !getValues(row, "refId").equals("")) {
						content = getValues(row, "dirtyContent");
					}
					// In both parsers the third-to-last argument is always null and the last is
					// always an empty string.
					MessagePojo messpojo = new MessagePojo(getValues(
							row, "id"), getValues(createUser, "name"),
							YiQiWanTools.getHTTPUrl(getValues(createUser,
									"userAvatar")), YiQiWanTools.getTime(getValues(
									row, "createTime")), content, getValues(row, "refContent"),null,
									getValues(row, "resId"),"");
					list.add(messpojo);
				}
			} else {
				return list;
			}

		} catch (Exception e) {
			// Returning null does not undo additions: rows added before the failure remain in the
			// list object the caller passed in.
			list = null;
		}
		return list;
	}

	public List<MessagePojo> setMessageJson(List<MessagePojo> list,
			String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			pageMax = jsonData.getInt("totalPages");
			JSONArray rows = jsonData.getJSONArray("rows");
			if (rows.length() > 0) {
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					String content = getValues(row, "content");
					if (row.toString().contains("refId")
							&& !getValues(row, "refId").equals("")) {
						content = getValues(row, "dirtyContent");
					}
					MessagePojo messpojo = new MessagePojo(getValues(
							row, "id"), getValues(row, "userName"),
							YiQiWanTools.getHTTPUrl(getValues(row,
									"userAvatar")), YiQiWanTools.getTime(getValues(
									row, "createTime")), content, getValues(row, "refContent"),null,
									getValues(row, "resId"),"");
					list.add(messpojo);
				}
			} else {
				return list;
			}

		} catch (Exception e) {
			list = null;
		}
		return list;
	}

	/**
	 * Unlike the event parsers, this lookup passes the literal text "null" through unchanged.
	 */
	public String getValues(JSONObject jsonObj, String key) {
		String value = "";
		try {
			if (jsonObj.toString().contains(key)) {
				value = jsonObj.getString(key);
			}
		} catch (Exception e) {
		}
		return value;
	}
}
