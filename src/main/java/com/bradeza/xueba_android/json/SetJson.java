package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.pojo.ResourcePojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses resource lists; the list is filled only when result is "1", otherwise it is returned
 * unchanged.
 */
public class SetJson {
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	public List<ResourcePojo> setWorkeJson(List<ResourcePojo> listevent,
			String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			String code1 = jsonObject.getString("result");
			if (code1.equals("1")) {

				JSONObject jsonObject1;

				// getString lets data arrive either as a nested object or as a JSON-encoded
				// string.
				jsonObject1 = new JSONObject(jsonObject.getString("data"));

				pageMax = jsonObject1.getInt("totalPages");
				JSONArray jsonBooks = jsonObject1.getJSONArray("rows");
				if (jsonBooks.length() > 0) {
					for (int i = 0; i < jsonBooks.length(); i++) {
						JSONObject jsonBook = jsonBooks.getJSONObject(i);
						JSONObject user = jsonBook.getJSONObject("createUser");
						String name = user.getString("name");
						String avatar = "";
						if(user.toString().contains("avatar")){
							avatar = user.getString("avatar");
							// Any avatar without "http:" gets the host prefix, including an empty
							// one.
							if(!avatar.contains("http:")){
								avatar="http://media-one.example/"+avatar;
							}
						}
						String restype=jsonBook.getString("resType");
						String path="";
						String thum="";
						if(jsonBook.toString().contains("resPath")){
							path = jsonBook.getString("resPath");
							// The host depends on resType: IMAGE and AUDIO keys are prefixed with
							// their own hosts.
							if(!path.equals("")&&!path.contains("http")){
								if(restype.equals("IMAGE")){
									path="http://media-one.example/"+jsonBook.getString("resPath");
								}else if(restype.equals("AUDIO")){
									path="http://media-two.example/"+jsonBook.getString("resPath");
								}else{
									// other types keep the raw key and show a preview image
									thum=path;
									path="http://media-three.example/image/"+thum;
								}
							}
						}
						// These fields are read strictly, so one row missing any of them makes the
						// whole method return null.
						ResourcePojo wp = new ResourcePojo(
								jsonBook.getString("id"), 
								name,
								avatar,
								jsonBook.getString("title"),
								YiQiWanTools.getTime(jsonBook.getString("createTime")),
								jsonBook.getString("description"),
								YiQiWanTools.getList(path),
								restype,
								jsonBook.getInt("agreeCount"),
								jsonBook.getString("followed"),
								jsonBook.getInt("commentCount"),
								thum);
						listevent.add(wp);
					}
				} else {
					return listevent;
				}
			}
		} catch (Exception e) {
			listevent = null;
		}
		return listevent;
	}
}
