/*
 * Parses a paged resource list into ResourcePojo objects appended to the caller's list, but only
 * when the response's "result" is "1"; otherwise the list comes back unchanged. Each row's media
 * path gets a host prefix chosen by its resType, and the author's avatar gets one when it lacks
 * "http:". If any required field is missing, such as title, agreeCount or commentCount, the whole
 * call returns null.
 */
package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.pojo.ResourcePojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetJson {
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	public List<ResourcePojo> setWorkeJson(List<ResourcePojo> list,
			String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			if (result.equals("1")) {

				JSONObject data;

				// data is re-read from its string form before the paging fields are taken from it.
				data = new JSONObject(jsonObject.getString("data"));

				pageMax = data.getInt("totalPages");
				JSONArray rows = data.getJSONArray("rows");
				if (rows.length() > 0) {
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						JSONObject user = row.getJSONObject("createUser");
						String name = user.getString("name");
						String avatar = "";
						if(user.toString().contains("avatar")){
							avatar = user.getString("avatar");
							if(!avatar.contains("http:")){
								avatar="http://media-one.example/"+avatar;
							}
						}
						String restype=row.getString("resType");
						String path="";
						String thum="";
						if(row.toString().contains("resPath")){
							path = row.getString("resPath");
							// Only non-empty paths without the text "http" are rewritten; IMAGE
							// and AUDIO each get their own host prefix, and thum stays empty for
							// them.
							if(!path.equals("")&&!path.contains("http")){
								if(restype.equals("IMAGE")){
									path="http://media-one.example/"+row.getString("resPath");
								}else if(restype.equals("AUDIO")){
									path="http://media-two.example/"+row.getString("resPath");
								}else{
									// other types keep the raw key and show a preview image
									thum=path;
									path="http://media-three.example/image/"+thum;
								}
							}
						}
						ResourcePojo wp = new ResourcePojo(
								row.getString("id"), 
								name,
								avatar,
								row.getString("title"),
								YiQiWanTools.getTime(row.getString("createTime")),
								row.getString("description"),
								YiQiWanTools.getList(path),
								restype,
								row.getInt("agreeCount"),
								row.getString("followed"),
								row.getInt("commentCount"),
								thum);
						list.add(wp);
					}
				} else {
					return list;
				}
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
}
