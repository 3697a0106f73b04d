package com.bradeza.xueba_android.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市数据, 读自 assets/province_city.txt (每行 "省:市,市,...")
 */
public class AddressUtil {

	private Map<String, List<String>> provinces = new LinkedHashMap<String, List<String>>();

	public AddressUtil(Context context) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context
					.getAssets().open("province_city.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int index = line.indexOf(':');
				if (index <= 0) {
					continue;
				}
				List<String> cities = new ArrayList<String>();
				for (String city : line.substring(index + 1).split(",")) {
					if (city.trim().length() > 0) {
						cities.add(city.trim());
					}
				}
				provinces.put(line.substring(0, index).trim(), cities);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public List<String> getProvinceList() {
		return new ArrayList<String>(provinces.keySet());
	}

	/**
	 * 未知省份返回空列表
	 */
	public List<String> getCityList(String province) {
		List<String> cities = provinces.get(province);
		return cities == null ? new ArrayList<String>() : new ArrayList<String>(cities);
	}
}
