package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.AlbumPojo;
import com.bradeza.xueba_android.domain.PhotoPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses albums and photos; any failure returns null instead of a partial list.
 */
public class PhotoAlbumJson {

	public List<AlbumPojo> setJson(List<AlbumPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonData = jsonObject.getJSONArray("data");
			if (jsonData.length() > 0) {
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject jsonBook = jsonData.getJSONObject(i);
					String cover="";
					if(jsonBook.toString().contains("cover")){
						cover=jsonBook.getString("cover");
						// Keys without "http:" are prefixed with the media host; an empty cover
						// stays empty.
						if(!cover.equals("")&&!cover.contains("http:")){
							cover="http://media-one.example/"+jsonBook.getString("cover");
						}
					}
					AlbumPojo album=new AlbumPojo(
							getValues(jsonBook, "id"),
							getValues(jsonBook, "name"),
							getValues(jsonBook, "activityId"),
							getValues(jsonBook, "createBy"),
							YiQiWanTools.getTime(getValues(jsonBook, "createTime")),
							cover
							);
					listevent.add(album);
				}
			} else {
				return listevent;
			}

		} catch (Exception e) {
			e.printStackTrace();
			listevent = null;
		}
		return listevent;
	}
	public List<PhotoPojo> setPhotoJson(List<PhotoPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonData = jsonObject.getJSONArray("data");
			if (jsonData.length() > 0) {
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject jsonBook = jsonData.getJSONObject(i);
					PhotoPojo photo=new PhotoPojo(
							getValues(jsonBook, "id"),
							getValues(jsonBook, "albumId"),
							YiQiWanTools.getHTTPUrl(getValues(jsonBook, "imgPath")),
							YiQiWanTools.getTime(getValues(jsonBook, "createTime"))
						);
					listevent.add(photo);
				}
			} else {
				return listevent;
			}

		} catch (Exception e) {
			listevent = null;
		}
		return listevent;
	}
	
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
