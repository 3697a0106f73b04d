/*
 * Carries one activity's data as set in the constructor, and is serializable so it can be passed
 * between screens. Most fields are read-only; collected is the only one with a setter, so that
 * flag can be updated in place. Several stored fields, such as followed, signedUp and userLimit,
 * have no getter.
 */
package com.bradeza.xueba_android.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 活动实体类; ShopListJson 也用它装商家/用户
 */
public class EventPojo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form's version stable across builds of this
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String content;
	/**
	 * image_list holds the list that was passed in, so changes the caller makes after construction
	 * show through getImage_list.
	 */
	private List<String> image_list;
	private String start_date;
	private String end_date;
	private String start_time;
	private String end_time;
	private String address;
	private String phone;
	private String money;
	private String type;
	/**
	 * age, all_year, minAge and maxAge are the only int fields. Every other value except
	 * image_list is kept as the string it was given.
	 */
	private int age;
	private String favorite;
	private String road;
	private String detail;
	private String city;
	private int all_year;
	private String head;
	private String userid;
	private String username;
	private String collected;
	private String followed;
	private String dataOrigin;
	private String signedUp;
	private String distance;
	private String userLimit;
	private String latLng;
	private int minAge;
	private int maxAge;
	private String chargeMethod;
	private String logo;
	private String addressDetail;
	private String signUpReason;

	/**
	 * Parameters are assigned by position to fields of the same name, so callers must pass all 34
	 * values in declaration order. Swapping two adjacent String arguments still compiles.
	 */
	public EventPojo(String id, String name, String content,
			List<String> image_list, String start_date, String end_date,
			String start_time, String end_time, String address, String phone,
			String money, String type, int age, String favorite, String road,
			String detail, String city, int all_year, String head,
			String userid, String username, String collected, String followed,
			String dataOrigin, String signedUp, String distance,
			String userLimit, String latLng, int minAge, int maxAge,
			String chargeMethod, String logo, String addressDetail,
			String signUpReason) {
		this.id = id;
		this.name = name;
		this.content = content;
		this.image_list = image_list;
		this.start_date = start_date;
		this.end_date = end_date;
		this.start_time = start_time;
		this.end_time = end_time;
		this.address = address;
		this.phone = phone;
		this.money = money;
		this.type = type;
		this.age = age;
		this.favorite = favorite;
		this.road = road;
		this.detail = detail;
		this.city = city;
		this.all_year = all_year;
		this.head = head;
		this.userid = userid;
		this.username = username;
		this.collected = collected;
		this.followed = followed;
		this.dataOrigin = dataOrigin;
		this.signedUp = signedUp;
		this.distance = distance;
		this.userLimit = userLimit;
		this.latLng = latLng;
		this.minAge = minAge;
		this.maxAge = maxAge;
		this.chargeMethod = chargeMethod;
		this.logo = logo;
		this.addressDetail = addressDetail;
		this.signUpReason = signUpReason;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this object.
	 */
	public List<String> getImage_list() {
		return image_list;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getMoney() {
		return money;
	}

	public String getType() {
		return type;
	}

	public int getAge() {
		return age;
	}

	public String getFavorite() {
		return favorite;
	}

	public String getRoad() {
		return road;
	}

	public String getDetail() {
		return detail;
	}

	public String getCity() {
		return city;
	}

	public int getAll_year() {
		return all_year;
	}

	public String getHead() {
		return head;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getCollected() {
		return collected;
	}

	/**
	 * Lets a screen change the collected state without rebuilding the object; the value is a
	 * string, not a boolean.
	 */
	public void setCollected(String collected) {
		this.collected = collected;
	}

	public String getDataOrigin() {
		return dataOrigin;
	}

	public String getDistance() {
		return distance;
	}

	public String getLatLng() {
		return latLng;
	}

	public int getMinAge() {
		return minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public String getChargeMethod() {
		return chargeMethod;
	}

	public String getLogo() {
		return logo;
	}

	public String getAddressDetail() {
		return addressDetail;
	}

	public String getSignUpReason() {
		return signUpReason;
	}
}
