/*
 * Holds one child's id, name, gender, babyDath value and head image address, set once in the
 * constructor and exposed through getters only. It implements Serializable with a fixed
 * serialVersionUID so instances can be put into Intents and Bundles.
 */
package com.bradeza.xueba_android.domain;

import java.io.Serializable;

/**
 * 宝宝实体类; babyGender 为服务器的 MALE/FEMALE/OTHER
 */
public class BabyPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String babyName;
	private String babyGender;
	private String babyDath;
	private String headImg;

	public BabyPojo(String id, String babyName, String babyGender,
			String babyDath, String headImg) {
		this.id = id;
		this.babyName = babyName;
		this.babyGender = babyGender;
		this.babyDath = babyDath;
		this.headImg = headImg;
	}

	public String getId() {
		return id;
	}

	public String getBabyName() {
		return babyName;
	}

	public String getBabyGender() {
		return babyGender;
	}

	public String getBabyDath() {
		return babyDath;
	}

	public String getHeadImg() {
		return headImg;
	}
}
