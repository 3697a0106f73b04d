package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.MessagePojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses comment and message lists; unlike the event parsers, any failure returns null rather than
 * a partial list.
 */
public class MessageJson {
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	public List<MessagePojo> setEventJson(List<MessagePojo> listevent,
			String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			pageMax = jsonData.getInt("totalPages");
			JSONArray jsonBooks = jsonData.getJSONArray("rows");
			if (jsonBooks.length() > 0) {
				for (int i = 0; i < jsonBooks.length(); i++) {
					JSONObject jsonBook = jsonBooks.getJSONObject(i);
					JSONObject createUser = jsonBook
							.getJSONObject("createUser");
					// When the row has a non-empty refId, dirtyContent is shown instead of
					// content.
					String content = getValues(jsonBook, "content");
					if (jsonBook.toString().contains("refId")
							&& !getValues(jsonBook, "refId").equals("")) {
						content = getValues(jsonBook, "dirtyContent");
					}
					// The author comes from the nested createUser here, while setMessageJson reads
					// flat userName and userAvatar fields.
					MessagePojo messpojo = new MessagePojo(getValues(
							jsonBook, "id"), getValues(createUser, "name"),
							YiQiWanTools.getHTTPUrl(getValues(createUser,
									"userAvatar")), YiQiWanTools.getTime(getValues(
									jsonBook, "createTime")), content, getValues(jsonBook, "refContent"),null,
									getValues(jsonBook, "resId"),"");
					listevent.add(messpojo);
				}
			} else {
				return listevent;
			}

		} catch (Exception e) {
			listevent = null;
		}
		return listevent;
	}

	public List<MessagePojo> setMessageJson(List<MessagePojo> listevent,
			String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			pageMax = jsonData.getInt("totalPages");
			JSONArray jsonBooks = jsonData.getJSONArray("rows");
			if (jsonBooks.length() > 0) {
				for (int i = 0; i < jsonBooks.length(); i++) {
					JSONObject jsonBook = jsonBooks.getJSONObject(i);
					String content = getValues(jsonBook, "content");
					if (jsonBook.toString().contains("refId")
							&& !getValues(jsonBook, "refId").equals("")) {
						content = getValues(jsonBook, "dirtyContent");
					}
					MessagePojo messpojo = new MessagePojo(getValues(
							jsonBook, "id"), getValues(jsonBook, "userName"),
							YiQiWanTools.getHTTPUrl(getValues(jsonBook,
									"userAvatar")), YiQiWanTools.getTime(getValues(
									jsonBook, "createTime")), content, getValues(jsonBook, "refContent"),null,
									getValues(jsonBook, "resId"),"");
					listevent.add(messpojo);
				}
			} else {
				return listevent;
			}

		} catch (Exception e) {
			listevent = null;
		}
		return listevent;
	}

	/**
	 * Unlike the event parsers, the literal text "null" is returned as is.
	 */
	public String getValues(JSONObject jsonBook, String str) {
		String prepareTime = "";
		try {
			if (jsonBook.toString().contains(str)) {
				prepareTime = jsonBook.getString(str);
			}
		} catch (Exception e) {
		}
		return prepareTime;
	}
}
