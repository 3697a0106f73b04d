package com.bradeza.xueba_android.domain;

/**
 * 专题
 */
public class SpecialPojo {

	private String id;
	private String name;
	private String cover;

	public SpecialPojo(String id, String name, String cover) {
		this.id = id;
		this.name = name;
		this.cover = cover;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}
}
