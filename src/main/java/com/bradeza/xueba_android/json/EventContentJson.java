/*
 * Parses a single event response into an EventPojo, reading the event from the "data" object and
 * its author from the nested "createUser" object. setEventJson reads optional strings through
 * getValues, which gives an empty string for absent keys, and uses 0 or empty defaults for the
 * typed fields. Any parse failure is printed and null is returned. getJsonString hands its input
 * back unchanged.
 */
package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONObject;

public class EventContentJson {
	public String getJsonString(String json) {
		return json;
	}
	public EventPojo setEventJson(String json) {
		EventPojo eventContentPojo = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			JSONObject createUser = jsonData.getJSONObject("createUser");
			String imgPath = "";
			// A key counts as present when its name appears anywhere in the serialized object
			// text, so a key name inside a value or a nested object also counts.
			if (jsonData.toString().contains("imgPath")) {
				imgPath = jsonData.getString("imgPath");
			}
			String strtime = "";
			if (jsonData.toString().contains("startDate")) {
				strtime = jsonData.getString("startDate");
				strtime = YiQiWanTools.getStrTime_mmdd(strtime);
			}
			String endtime = "";
			if (jsonData.toString().contains("endDate")) {
				endtime = jsonData.getString("endDate");
				endtime = YiQiWanTools.getStrTime_mmdd(endtime);
			}
			int agerange = 0;
			if (jsonData.toString().contains("ageRange")) {
				agerange = jsonData.getInt("ageRange");
			}
			int dataType = 0;
			if (jsonData.toString().contains("dateType")) {
				dataType = jsonData.getInt("dateType");
			}
			int minage = 0;
			if (jsonData.toString().contains("minAge")) {
				minage = jsonData.getInt("minAge");
			}
			int maxage = 0;
			if (jsonData.toString().contains("maxAge")) {
				maxage = jsonData.getInt("maxAge");
			}
			List<String> listpath = YiQiWanTools.getList(imgPath);
			String logo = getValues(jsonData, "logo");
			// The logo falls back to the first image path when it is empty; e.g. no logo and a
			// path list of [a, b] gives a.
			if (logo.equals("") && listpath.size() > 0) {
				logo = listpath.get(0);
			}
			String authorphoto = YiQiWanTools.getHTTPUrl(getValues(createUser, "avatar"));
			String dataOrigin = getValues(jsonData, "dataOrigin");
			String des = getValues(jsonData, "description");
			String desV2 = getValues(jsonData, "descriptionV2");
			// descriptionV2 is used only when both dataOrigin and description are empty; otherwise
			// description stays.
			if (dataOrigin.equals("") && des.equals("")) {
				des = desV2;
			}else{
				des=getValues(jsonData, "description");
			}
			eventContentPojo = new EventPojo(getValues(jsonData, "id"),
					getValues(jsonData, "name"), des
					, listpath, strtime, endtime, getValues(jsonData, "startTime"),
					getValues(jsonData, "endTime"), getValues(jsonData,
							"address"), getValues(jsonData, "infoTel"),
					getValues(jsonData, "priceRange"), getValues(jsonData,
							"tags"), agerange, getValues(jsonData,
							"favoriteCount"), getValues(jsonData, "road"),
					getValues(jsonData, "district"), getValues(jsonData,
							"city"), dataType, authorphoto,
					getValues(createUser, "id"), getValues(createUser, "name"),
					getValues(jsonData, "collected"), getValues(createUser,
							"followed"),dataOrigin,getValues(jsonData, "signedUp"),
							getValues(jsonData, "distance"),getValues(jsonData, "userLimit"),
							getValues(jsonData, "gps"),minage,maxage,getValues(jsonData, "chargeMethod"),
							YiQiWanTools.getHTTPUrl(logo),getValues(jsonData, "addressDetail"),
							getValues(jsonData, "signUpReason") );
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when any step above threw, such as a missing "data" or "createUser" object or a
		// non-integer age or type field.
		return eventContentPojo;
	}

	public String getValues(JSONObject jsonObj, String key) {
		String value = "";
		try {
			if (jsonObj.toString().contains(key)) {
				value = jsonObj.getString(key);
				// The literal text "null" becomes an empty string, so it reads the same as a
				// missing key; any exception also yields an empty string.
				if (value.equals("null")) {
					value = "";
				}
			}
		} catch (Exception e) {
		}
		return value;
	}
}
