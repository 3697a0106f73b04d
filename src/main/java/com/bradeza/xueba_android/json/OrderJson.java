/*
 * Parses an order list response, given as a "data" array, into OrderPojo objects appended to the
 * caller's list, and also offers getAge for turning a millisecond timestamp into whole years. Each
 * order needs "ticketType", "activity" and "babies". If any of these is missing, or the ticket
 * type or activity lacks a name, or the activity lacks a logo, the parse returns null. pageMax is
 * never set here and stays 0.
 */
package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.OrderPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderJson {
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	public List<OrderPojo> setJson(List<OrderPojo> list, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonData = jsonObject.getJSONArray("data");
			if (jsonData.length() > 0) {
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject order = jsonData.getJSONObject(i);
					JSONObject ticketType=order.getJSONObject("ticketType");
					JSONObject activity=order.getJSONObject("activity");
					JSONArray babies=order.getJSONArray("babies");
					ArrayList<String> babyIds=new ArrayList<String>  ();
					// Only the baby ids are kept, in array order.
					for(int j=0;j<babies.length();j++){
						JSONObject baby=babies.getJSONObject(j);
						babyIds.add(getValues(baby,"id"));
					}
					OrderPojo orderpojo=new OrderPojo(
							getValues(order, "id"),
							getValues(order, "activityId"),
							getValues(order, "ticketTypeId"),
							ticketType.getString("name"),
							"",
							getValues(order, "ticketCount"),
							getValues(order, "sum"),
							getValues(order, "dath"), 
							YiQiWanTools.getHTTPUrl( activity.getString("logo")),
							activity.getString("name"), 
					babyIds,
							getValues(activity, "infoTel"),		
							getValues(order, "reservationTime"),
							getValues(order, "status"),
							getValues(order, "consumerCode")				
						);
					orderpojo.setPaymentServiceProvider(getValues(order, "paymentServiceProvider"));
					orderpojo.setChargeMethod(getValues(order, "chargeMethod"));
					list.add(orderpojo);
				}
			} else {
				return list;
			}

		} catch (Exception e) {
			list = null;
		}
		return list;
	}
	public String getAge(String birthday_old){
		int age=0;
		if(birthday_old.equals("")){
			// An empty birthday yields "-1".
			age=-1;
		}else{
			// The timestamp is subtracted from now and the difference is formatted as a date
			// counted from 1970; e.g. a difference of about six and a half years formats in 1976,
			// giving "6". A non-numeric input throws NumberFormatException to the caller.
			long birthday=System.currentTimeMillis() - Long.valueOf(birthday_old);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String birthdayText = sdf.format(new Date(birthday));
			if(birthdayText.contains("-")){
				age= Integer.valueOf(birthdayText.split("-")[0])-1970;
			}
		}
		return age+"";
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
