/*
 * Parses album and photo list responses, each a "data" array, into AlbumPojo and PhotoPojo objects
 * appended to the caller's list. Relative album covers get a fixed media host prefixed, photo
 * image paths go through getHTTPUrl, and both creation times go through getTime. Either parser
 * returns null on any failure, though rows added before the failure stay in the list.
 */
package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.AlbumPojo;
import com.bradeza.xueba_android.domain.PhotoPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoAlbumJson {

	public List<AlbumPojo> setJson(List<AlbumPojo> list, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonData = jsonObject.getJSONArray("data");
			if (jsonData.length() > 0) {
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject row = jsonData.getJSONObject(i);
					String cover="";
					if(row.toString().contains("cover")){
						cover=row.getString("cover");
						// An empty cover stays empty; any other value without the text "http:"
						// gets the host prefix, e.g. "a.jpg" becomes the host followed by "a.jpg".
						if(!cover.equals("")&&!cover.contains("http:")){
							cover="http://media-one.example/"+row.getString("cover");
						}
					}
					AlbumPojo album=new AlbumPojo(
							getValues(row, "id"),
							getValues(row, "name"),
							getValues(row, "activityId"),
							getValues(row, "createBy"),
							YiQiWanTools.getTime(getValues(row, "createTime")),
							cover
							);
					list.add(album);
				}
			} else {
				return list;
			}

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
	public List<PhotoPojo> setPhotoJson(List<PhotoPojo> list, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonData = jsonObject.getJSONArray("data");
			if (jsonData.length() > 0) {
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject row = jsonData.getJSONObject(i);
					PhotoPojo photo=new PhotoPojo(
							getValues(row, "id"),
							getValues(row, "albumId"),
							YiQiWanTools.getHTTPUrl(getValues(row, "imgPath")),
							YiQiWanTools.getTime(getValues(row, "createTime"))
						);
					list.add(photo);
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
	 * Absent keys and read failures give an empty string; the text "null" is passed through
	 * unchanged.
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
