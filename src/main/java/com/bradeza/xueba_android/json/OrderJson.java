package com.bradeza.xueba_android.json;

import com.bradeza.xueba_android.domain.OrderPojo;
import com.bradeza.xueba_android.utils.YiQiWanTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses orders; any failure, including a missing ticketType, activity or babies, returns null.
 */
public class OrderJson {
	public int pageMax = 0;

	public int getPageMax() {
		return pageMax;
	}

	public List<OrderPojo> setJson(List<OrderPojo> listevent, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonData = jsonObject.getJSONArray("data");
			if (jsonData.length() > 0) {
				for (int i = 0; i < jsonData.length(); i++) {
					JSONObject jsonBook = jsonData.getJSONObject(i);
					// These are read strictly, so an order missing any of them fails the whole
					// list.
					JSONObject ticketType=jsonBook.getJSONObject("ticketType");
					JSONObject activity=jsonBook.getJSONObject("activity");
					JSONArray babies=jsonBook.getJSONArray("babies");
					ArrayList<String> lists=new ArrayList<String>  ();
					for(int j=0;j<babies.length();j++){
						JSONObject strs=babies.getJSONObject(j);
						lists.add(getValues(strs,"id"));
					}
					OrderPojo orderpojo=new OrderPojo(
							getValues(jsonBook, "id"),
							getValues(jsonBook, "activityId"),
							getValues(jsonBook, "ticketTypeId"),
							ticketType.getString("name"),
							"",
							getValues(jsonBook, "ticketCount"),
							getValues(jsonBook, "sum"),
							getValues(jsonBook, "dath"), 
							YiQiWanTools.getHTTPUrl( activity.getString("logo")),
							activity.getString("name"), 
					lists,
							getValues(activity, "infoTel"),		
							getValues(jsonBook, "reservationTime"),
							getValues(jsonBook, "status"),
							getValues(jsonBook, "consumerCode")				
						);
					orderpojo.setPaymentServiceProvider(getValues(jsonBook, "paymentServiceProvider"));
					orderpojo.setChargeMethod(getValues(jsonBook, "chargeMethod"));
					listevent.add(orderpojo);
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
	 * Age in whole years from an elapsed time in milliseconds, or "-1" when empty. Example: 10
	 * years of milliseconds formats as a date in 1980, giving 1980 - 1970 = 10. Text that is not a
	 * number throws.
	 */
	public String getAge(String birthday_old){
		int age=0;
		if(birthday_old.equals("")){
			age=-1;
		}else{
			long birthday=System.currentTimeMillis() - Long.valueOf(birthday_old);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String birthdayText = sdf.format(new Date(birthday));
			if(birthdayText.contains("-")){
				age= Integer.valueOf(birthdayText.split("-")[0])-1970;
			}
		}
		return age+"";
	}
	
	public String getValues(JSONObject jsonBook, String ss) {
		String prepareTime = "";
		try {
			if (jsonBook.toString().contains(ss)) {
				prepareTime = jsonBook.getString(ss);
			}
		} catch (Exception e) {
		}
		return prepareTime;
	}
}
