/*
 * Turns paged, banner and hot event list responses into EventPojo objects appended to a
 * caller-supplied list, which each parser also returns. All three build every row the same way:
 * typed fields default to 0 or empty, optional strings come from getValues, the author comes from
 * the row's "createUser" object, the logo falls back to the first image path, and descriptionV2
 * replaces an empty description when dataOrigin is empty. setEventJson and setHotJson also update
 * pageMax, which getPageMax reports, so read it after the parse call. Errors are swallowed, so
 * rows parsed before a failure remain in the list.
 */
package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventListJson {
	/**
	 * Holds the page count from the last setEventJson or setHotJson call, and keeps its previous
	 * value when parsing fails before it is set.
	 */
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	/**
	 * Appends to listevent rather than clearing it, so rows from earlier calls with the same list
	 * are kept.
	 */
	public List<EventPojo> setEventJson(List<EventPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			// totalPages is required: without it nothing is added and pageMax keeps its old value.
			pageMax = jsonData.getInt("totalPages");
			JSONArray rows = jsonData.getJSONArray("rows");
			if (rows.length() > 0) {
				// Rows are parsed in order; an empty rows array returns the list untouched.
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					JSONObject createUser = row
							.getJSONObject("createUser");
					String imgPath = "";
					// A key counts as present when its name appears anywhere in the row's text, so
					// a key name inside a value or a nested object also counts.
					if (row.toString().contains("imgPath")) {
						imgPath = row.getString("imgPath");
					}
					String strtime = "";
					if (row.toString().contains("startDate")) {
						strtime = row.getString("startDate");
						strtime = YiQiWanTools.getStrTime_mmdd(strtime);
					}
					String endtime = "";
					if (row.toString().contains("endDate")) {
						endtime = row.getString("endDate");
						endtime = YiQiWanTools.getStrTime_mmdd(endtime);
					}
					int agerange = 0;
					if (row.toString().contains("ageRange")) {
						agerange = row.getInt("ageRange");
					}
					int dataType = 0;
					if (row.toString().contains("dateType")) {
						dataType = row.getInt("dateType");
					}
					int minage = 0;
					if (row.toString().contains("minAge")) {
						minage = row.getInt("minAge");
					}
					int maxage = 0;
					if (row.toString().contains("maxAge")) {
						maxage = row.getInt("maxAge");
					}
					// The author's avatar is wrapped with getHTTPUrl, the same way as the logo.
					String authorphoto = YiQiWanTools.getHTTPUrl(getValues(createUser,
							"avatar"));
					String dataOrigin = getValues(row, "dataOrigin");
					String des = getValues(row, "description");
					String desV2 = getValues(row, "descriptionV2");
					// E.g. dataOrigin "" and description "" gives descriptionV2, while dataOrigin
					// "x" with description "" keeps the empty description.
					if (dataOrigin.equals("") && des.equals("")) {
						des = desV2;
					}else{
						des=getValues(row, "description");
					}
					// The image list comes from imgPath, which stays empty when the key is absent.
					List<String> listpath = YiQiWanTools.getList(imgPath);
					String logo = getValues(row, "logo");
					// With no logo and a path list of [a, b], a becomes the logo, and getHTTPUrl
					// is applied to it when the pojo is built.
					if (logo.equals("") && listpath.size() > 0) {
						logo = listpath.get(0);
					}
					String name=getValues(row, "name");
					// this one event is left out of the list
					if(name.equals("\u516d\u4e00\u514d\u8d39\u5e26\u54c6\u5566A\u68a6\u56de\u5bb6")){
						continue;
					}
					EventPojo eventContentPojo = new EventPojo(getValues(
							row, "id"),name, des, listpath,
							strtime, endtime, getValues(row,
									"startTime"), getValues(row,
									"endTime"), getValues(row,
									"address"), getValues(row,
									"infoTel"), getValues(row,
									"priceRange"), getValues(row,
									"tags"), agerange, getValues(row,
									"favoriteCount"), getValues(row,
									"road"), getValues(row,
									"district"), getValues(row,
									"city"), dataType, authorphoto,
							getValues(createUser, "id"), getValues(
									createUser, "name"), getValues(row,
									"collected"), getValues(createUser,
									"followed"),dataOrigin,getValues(row,
											"signedUp"),getValues(row,
													"distance"),getValues(row,
															"userLimit"),getValues(row, "gps"),
															minage,maxage,getValues(row,
																	"chargeMethod"),YiQiWanTools.getHTTPUrl(logo),
																	getValues(row, "addressDetail"),
																	getValues(row, "signUpReason") );
					// A row missing "createUser" or with a non-integer age or type field throws
					// and ends the loop; earlier rows stay in the list.
					listevent.add(eventContentPojo);
				}
			} else {
				return listevent;

			}

		} catch (Exception e) {
		}
		return listevent;
	}

	/**
	 * Reads "data" directly as an array with no paging fields, so pageMax is left untouched.
	 */
	public List<EventPojo> setBannerJson(List<EventPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Banner rows are read in the same way as paged rows, including the description and
			// logo fallbacks.
			JSONArray rows = jsonObject.getJSONArray("data");
			if (rows.length() > 0) {
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					JSONObject createUser = row
							.getJSONObject("createUser");
					String imgPath = "";
					if (row.toString().contains("imgPath")) {
						imgPath = row.getString("imgPath");
					}
					String strtime = "";
					if (row.toString().contains("startDate")) {
						strtime = row.getString("startDate");
						strtime = YiQiWanTools.getStrTime_mmdd(strtime);
					}
					String endtime = "";
					if (row.toString().contains("endDate")) {
						endtime = row.getString("endDate");
						endtime = YiQiWanTools.getStrTime_mmdd(endtime);
					}
					int agerange = 0;
					if (row.toString().contains("ageRange")) {
						agerange = row.getInt("ageRange");
					}
					int dataType = 0;
					if (row.toString().contains("dateType")) {
						dataType = row.getInt("dateType");
					}
					int minage = 0;
					if (row.toString().contains("minAge")) {
						minage = row.getInt("minAge");
					}
					int maxage = 0;
					if (row.toString().contains("maxAge")) {
						maxage = row.getInt("maxAge");
					}
					String authorphoto = YiQiWanTools.getHTTPUrl(getValues(createUser,
							"avatar"));
					String dataOrigin = getValues(row, "dataOrigin");
					String des = getValues(row, "description");
					String desV2 = getValues(row, "descriptionV2");
					if (dataOrigin.equals("") && des.equals("")) {
						des = desV2;
					}else{
						des=getValues(row, "description");
					}
					List<String> listpath = YiQiWanTools.getList(imgPath);
					String logo = getValues(row, "logo");
					if (logo.equals("") && listpath.size() > 0) {
						logo = listpath.get(0);
					}
					EventPojo eventContentPojo = new EventPojo(getValues(
							row, "id"), getValues(row, "name"),
							des, listpath, strtime,
							endtime, getValues(row, "startTime"),
							getValues(row, "endTime"), getValues(
									row, "address"), getValues(
									row, "infoTel"), getValues(
									row, "priceRange"), getValues(
									row, "tags"), agerange,
							getValues(row, "favoriteCount"),
							getValues(row, "road"), getValues(
									row, "district"), getValues(
									row, "city"), dataType,
							authorphoto, getValues(createUser, "id"),
							getValues(createUser, "name"), getValues(
									row, "collected"), getValues(
									createUser, "followed"),dataOrigin,getValues(row,
											"signedUp"),getValues(row,
													"distance"),getValues(row,
															"userLimit"),getValues(row, "gps"),
															minage,maxage,getValues(row,
																	"chargeMethod"),YiQiWanTools.getHTTPUrl(logo),
																	getValues(row,"addressDetail"),
																	getValues(row,"signUpReason") );
					listevent.add(eventContentPojo);
				}
			} else {
				return listevent;

			}

		} catch (Exception e) {
			// Unlike setEventJson, this method prints the failure; the partly filled list is still
			// returned.
			e.printStackTrace();
		}
		return listevent;
	}

	/**
	 * Reads up to two arrays, "first" then "second", and appends their rows in that order through
	 * setValues.
	 */
	public List<EventPojo> setHotJson(List<EventPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			JSONArray rows;
			if (jsonData.toString().contains("first")) {
				rows = jsonData.getJSONArray("first");
				// Here pageMax is the number of rows in "first", not a page count; e.g. five
				// entries in "first" give 5, and it stays unchanged when "first" is absent.
				pageMax = rows.length();
				setValues(listevent, rows);
			}
			// Checked separately, so "second" is parsed even when "first" is absent; an error
			// while parsing "first" skips "second".
			if (jsonData.toString().contains("second")) {
				rows = jsonData.getJSONArray("second");
				setValues(listevent, rows);
			}
		} catch (Exception e) {
		}
		return listevent;
	}

	/**
	 * Uses the same row-building rules as the other parsers and throws JSONException to
	 * setHotJson, which swallows it.
	 */
	public void setValues(List<EventPojo> listevent, JSONArray rows)
			throws JSONException {
		// An empty array returns without adding anything.
		if (rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				JSONObject createUser = row.getJSONObject("createUser");
				String imgPath = "";
				if (row.toString().contains("imgPath")) {
					imgPath = row.getString("imgPath");
				}
				String strtime = "";
				if (row.toString().contains("startDate")) {
					strtime = row.getString("startDate");
					strtime = YiQiWanTools.getStrTime_mmdd(strtime);
				}
				String endtime = "";
				if (row.toString().contains("endDate")) {
					endtime = row.getString("endDate");
					endtime = YiQiWanTools.getStrTime_mmdd(endtime);
				}
				int agerange = 0;
				if (row.toString().contains("ageRange")) {
					agerange = row.getInt("ageRange");
				}
				int dataType = 0;
				if (row.toString().contains("dateType")) {
					dataType = row.getInt("dateType");
				}
				int minage = 0;
				if (row.toString().contains("minAge")) {
					minage = row.getInt("minAge");
				}
				int maxage = 0;
				if (row.toString().contains("maxAge")) {
					maxage = row.getInt("maxAge");
				}
				String authorphoto = YiQiWanTools.getHTTPUrl(getValues(createUser, "avatar"));
				String dataOrigin = getValues(row, "dataOrigin");
				String des = getValues(row, "description");
				String desV2 = getValues(row, "descriptionV2");
				if (dataOrigin.equals("") && des.equals("")) {
					des = desV2;
				}else{
					des=getValues(row, "description");
				}
				List<String> listpath = YiQiWanTools.getList(imgPath);
				String logo = getValues(row, "logo");
				if (logo.equals("") && listpath.size() > 0) {
					logo = listpath.get(0);
				}
				EventPojo eventContentPojo = new EventPojo(getValues(row,
						"id"), getValues(row, "name"), des, listpath,
						strtime, endtime, getValues(row, "startTime"),
						getValues(row, "endTime"), getValues(row,
								"address"), getValues(row, "infoTel"),
								getValues(row, "priceRange"), getValues(row,
										"tags"), agerange, getValues(row,
												"favoriteCount"), getValues(row,
														"road"), getValues(row,
																"district"), getValues(row, "city"),
																dataType, authorphoto, getValues(createUser, "id"),
																getValues(createUser, "name"), getValues(row,
																		"collected"), getValues(createUser, "followed"),
																		dataOrigin,getValues(row,
																				"signedUp"),getValues(row,
																						"distance"),getValues(row,
																								"userLimit"),getValues(row, "gps"),
																								minage,maxage,getValues(row,
																										"chargeMethod"),
																												YiQiWanTools.getHTTPUrl(logo),
																												getValues(row, "addressDetail"),
																												getValues(row, "signUpReason") );
				listevent.add(eventContentPojo);
			}
		} else {
			return;
		}
	}

	/**
	 * Missing keys, read failures and the literal text "null" all give an empty string.
	 */
	public String getValues(JSONObject jsonObj, String key) {
		String value = "";
		try {
			if (jsonObj.toString().contains(key)) {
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
