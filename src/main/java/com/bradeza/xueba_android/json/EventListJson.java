package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.EventPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses event lists; pageMax holds the last value read and is shared by every method of one
 * instance.
 */
public class EventListJson {
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	/**
	 * Appends to the caller's list; a failure part way keeps the events already added and returns
	 * the list without any error sign.
	 */
	public List<EventPojo> setEventJson(List<EventPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			// Read before rows, so a response without totalPages adds nothing.
			pageMax = jsonData.getInt("totalPages");
			JSONArray jsonBooks = jsonData.getJSONArray("rows");
			if (jsonBooks.length() > 0) {
				for (int i = 0; i < jsonBooks.length(); i++) {
					JSONObject jsonBook = jsonBooks.getJSONObject(i);
					JSONObject createUser = jsonBook
							.getJSONObject("createUser");
					String imgPath = "";
					// Presence is tested on the serialized text, so the key name appearing
					// anywhere in the row, including inside createUser, counts as present.
					if (jsonBook.toString().contains("imgPath")) {
						imgPath = jsonBook.getString("imgPath");
					}
					String strtime = "";
					if (jsonBook.toString().contains("startDate")) {
						strtime = jsonBook.getString("startDate");
						strtime = YiQiWanTools.getStrTime_mmdd(strtime);
					}
					String endtime = "";
					if (jsonBook.toString().contains("endDate")) {
						endtime = jsonBook.getString("endDate");
						endtime = YiQiWanTools.getStrTime_mmdd(endtime);
					}
					int agerange = 0;
					if (jsonBook.toString().contains("ageRange")) {
						agerange = jsonBook.getInt("ageRange");
					}
					int dataType = 0;
					if (jsonBook.toString().contains("dateType")) {
						dataType = jsonBook.getInt("dateType");
					}
					int minage = 0;
					if (jsonBook.toString().contains("minAge")) {
						minage = jsonBook.getInt("minAge");
					}
					int maxage = 0;
					if (jsonBook.toString().contains("maxAge")) {
						maxage = jsonBook.getInt("maxAge");
					}
					String authorphoto = YiQiWanTools.getHTTPUrl(getValues(createUser,
							"avatar"));
					String dataOrigin = getValues(jsonBook, "dataOrigin");
					String des = getValues(jsonBook, "description");
					String desV2 = getValues(jsonBook, "descriptionV2");
					// descriptionV2 replaces the description only when both dataOrigin and
					// description are empty.
					if (dataOrigin.equals("") && des.equals("")) {
						des = desV2;
					}else{
						des=getValues(jsonBook, "description");
					}
					List<String> listpath = YiQiWanTools.getList(imgPath);
					String logo = getValues(jsonBook, "logo");
					// A missing logo falls back to the first imgPath image; with no images it
					// stays empty.
					if (logo.equals("") && listpath.size() > 0) {
						logo = listpath.get(0);
					}
					String name=getValues(jsonBook, "name");
					// this one event is left out of the list
					if(name.equals("\u516d\u4e00\u514d\u8d39\u5e26\u54c6\u5566A\u68a6\u56de\u5bb6")){
						continue;
					}
					EventPojo eventContentPojo = new EventPojo(getValues(
							jsonBook, "id"),name, des, listpath,
							strtime, endtime, getValues(jsonBook,
									"startTime"), getValues(jsonBook,
									"endTime"), getValues(jsonBook,
									"address"), getValues(jsonBook,
									"infoTel"), getValues(jsonBook,
									"priceRange"), getValues(jsonBook,
									"tags"), agerange, getValues(jsonBook,
									"favoriteCount"), getValues(jsonBook,
									"road"), getValues(jsonBook,
									"district"), getValues(jsonBook,
									"city"), dataType, authorphoto,
							getValues(createUser, "id"), getValues(
									createUser, "name"), getValues(jsonBook,
									"collected"), getValues(createUser,
									"followed"),dataOrigin,getValues(jsonBook,
											"signedUp"),getValues(jsonBook,
													"distance"),getValues(jsonBook,
															"userLimit"),getValues(jsonBook, "gps"),
															minage,maxage,getValues(jsonBook,
																	"chargeMethod"),YiQiWanTools.getHTTPUrl(logo),
																	getValues(jsonBook, "addressDetail"),
																	getValues(jsonBook, "signUpReason") );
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
	 * Same mapping as the list parser, but data is a bare array with no paging and no name filter;
	 * errors are printed.
	 */
	public List<EventPojo> setBannerJson(List<EventPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonBooks = jsonObject.getJSONArray("data");
			if (jsonBooks.length() > 0) {
				for (int i = 0; i < jsonBooks.length(); i++) {
					JSONObject jsonBook = jsonBooks.getJSONObject(i);
					JSONObject createUser = jsonBook
							.getJSONObject("createUser");
					String imgPath = "";
					if (jsonBook.toString().contains("imgPath")) {
						imgPath = jsonBook.getString("imgPath");
					}
					String strtime = "";
					if (jsonBook.toString().contains("startDate")) {
						strtime = jsonBook.getString("startDate");
						strtime = YiQiWanTools.getStrTime_mmdd(strtime);
					}
					String endtime = "";
					if (jsonBook.toString().contains("endDate")) {
						endtime = jsonBook.getString("endDate");
						endtime = YiQiWanTools.getStrTime_mmdd(endtime);
					}
					int agerange = 0;
					if (jsonBook.toString().contains("ageRange")) {
						agerange = jsonBook.getInt("ageRange");
					}
					int dataType = 0;
					if (jsonBook.toString().contains("dateType")) {
						dataType = jsonBook.getInt("dateType");
					}
					int minage = 0;
					if (jsonBook.toString().contains("minAge")) {
						minage = jsonBook.getInt("minAge");
					}
					int maxage = 0;
					if (jsonBook.toString().contains("maxAge")) {
						maxage = jsonBook.getInt("maxAge");
					}
					String authorphoto = YiQiWanTools.getHTTPUrl(getValues(createUser,
							"avatar"));
					String dataOrigin = getValues(jsonBook, "dataOrigin");
					String des = getValues(jsonBook, "description");
					String desV2 = getValues(jsonBook, "descriptionV2");
					if (dataOrigin.equals("") && des.equals("")) {
						des = desV2;
					}else{
						des=getValues(jsonBook, "description");
					}
					List<String> listpath = YiQiWanTools.getList(imgPath);
					String logo = getValues(jsonBook, "logo");
					if (logo.equals("") && listpath.size() > 0) {
						logo = listpath.get(0);
					}
					EventPojo eventContentPojo = new EventPojo(getValues(
							jsonBook, "id"), getValues(jsonBook, "name"),
							des, listpath, strtime,
							endtime, getValues(jsonBook, "startTime"),
							getValues(jsonBook, "endTime"), getValues(
									jsonBook, "address"), getValues(
									jsonBook, "infoTel"), getValues(
									jsonBook, "priceRange"), getValues(
									jsonBook, "tags"), agerange,
							getValues(jsonBook, "favoriteCount"),
							getValues(jsonBook, "road"), getValues(
									jsonBook, "district"), getValues(
									jsonBook, "city"), dataType,
							authorphoto, getValues(createUser, "id"),
							getValues(createUser, "name"), getValues(
									jsonBook, "collected"), getValues(
									createUser, "followed"),dataOrigin,getValues(jsonBook,
											"signedUp"),getValues(jsonBook,
													"distance"),getValues(jsonBook,
															"userLimit"),getValues(jsonBook, "gps"),
															minage,maxage,getValues(jsonBook,
																	"chargeMethod"),YiQiWanTools.getHTTPUrl(logo),
																	getValues(jsonBook,"addressDetail"),
																	getValues(jsonBook,"signUpReason") );
					listevent.add(eventContentPojo);
				}
			} else {
				return listevent;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listevent;
	}

	public List<EventPojo> setHotJson(List<EventPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonData = jsonObject.getJSONObject("data");
			JSONArray jsonBooks;
			// In this method pageMax is the number of items in "first", not a page count; "second"
			// items are appended after them.
			if (jsonData.toString().contains("first")) {
				jsonBooks = jsonData.getJSONArray("first");
				pageMax = jsonBooks.length();
				// A failure inside "first" stops before "second" is read, and the exception is
				// swallowed.
				setValues(listevent, jsonBooks);
			}
			if (jsonData.toString().contains("second")) {
				jsonBooks = jsonData.getJSONArray("second");
				setValues(listevent, jsonBooks);
			}
		} catch (Exception e) {
		}
		return listevent;
	}

	/**
	 * Appends each row of the array to the list; a bad row throws and leaves earlier rows in
	 * place.
	 */
	public void setValues(List<EventPojo> listevent, JSONArray jsonBooks)
			throws JSONException {
		if (jsonBooks.length() > 0) {
			for (int i = 0; i < jsonBooks.length(); i++) {
				JSONObject jsonBook = jsonBooks.getJSONObject(i);
				JSONObject createUser = jsonBook.getJSONObject("createUser");
				String imgPath = "";
				if (jsonBook.toString().contains("imgPath")) {
					imgPath = jsonBook.getString("imgPath");
				}
				String strtime = "";
				if (jsonBook.toString().contains("startDate")) {
					strtime = jsonBook.getString("startDate");
					strtime = YiQiWanTools.getStrTime_mmdd(strtime);
				}
				String endtime = "";
				if (jsonBook.toString().contains("endDate")) {
					endtime = jsonBook.getString("endDate");
					endtime = YiQiWanTools.getStrTime_mmdd(endtime);
				}
				int agerange = 0;
				if (jsonBook.toString().contains("ageRange")) {
					agerange = jsonBook.getInt("ageRange");
				}
				int dataType = 0;
				if (jsonBook.toString().contains("dateType")) {
					dataType = jsonBook.getInt("dateType");
				}
				int minage = 0;
				if (jsonBook.toString().contains("minAge")) {
					minage = jsonBook.getInt("minAge");
				}
				int maxage = 0;
				if (jsonBook.toString().contains("maxAge")) {
					maxage = jsonBook.getInt("maxAge");
				}
				String authorphoto = YiQiWanTools.getHTTPUrl(getValues(createUser, "avatar"));
				String dataOrigin = getValues(jsonBook, "dataOrigin");
				String des = getValues(jsonBook, "description");
				String desV2 = getValues(jsonBook, "descriptionV2");
				if (dataOrigin.equals("") && des.equals("")) {
					des = desV2;
				}else{
					des=getValues(jsonBook, "description");
				}
				List<String> listpath = YiQiWanTools.getList(imgPath);
				String logo = getValues(jsonBook, "logo");
				if (logo.equals("") && listpath.size() > 0) {
					logo = listpath.get(0);
				}
				EventPojo eventContentPojo = new EventPojo(getValues(jsonBook,
						"id"), getValues(jsonBook, "name"), des, listpath,
						strtime, endtime, getValues(jsonBook, "startTime"),
						getValues(jsonBook, "endTime"), getValues(jsonBook,
								"address"), getValues(jsonBook, "infoTel"),
								getValues(jsonBook, "priceRange"), getValues(jsonBook,
										"tags"), agerange, getValues(jsonBook,
												"favoriteCount"), getValues(jsonBook,
														"road"), getValues(jsonBook,
																"district"), getValues(jsonBook, "city"),
																dataType, authorphoto, getValues(createUser, "id"),
																getValues(createUser, "name"), getValues(jsonBook,
																		"collected"), getValues(createUser, "followed"),
																		dataOrigin,getValues(jsonBook,
																				"signedUp"),getValues(jsonBook,
																						"distance"),getValues(jsonBook,
																								"userLimit"),getValues(jsonBook, "gps"),
																								minage,maxage,getValues(jsonBook,
																										"chargeMethod"),
																												YiQiWanTools.getHTTPUrl(logo),
																												getValues(jsonBook, "addressDetail"),
																												getValues(jsonBook, "signUpReason") );
				listevent.add(eventContentPojo);
			}
		} else {
			return;
		}
	}

	/**
	 * Returns "" for a missing key, a read failure or the literal text "null".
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
