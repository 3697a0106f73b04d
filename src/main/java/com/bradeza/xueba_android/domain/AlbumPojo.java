/*
 * Holds one album as strings set in the constructor, with no setters. Getters exist only for id,
 * name, createTime and cover, and AlbumAdapter reads name, createTime and cover to draw its rows.
 */
package com.bradeza.xueba_android.domain;

/**
 * 活动相册
 */
public class AlbumPojo {

	private String id;
	private String name;
	private String activityId;
	private String createBy;
	private String createTime;
	private String cover;

	public AlbumPojo(String id, String name, String activityId,
			String createBy, String createTime, String cover) {
		this.id = id;
		this.name = name;
		this.activityId = activityId;
		this.createBy = createBy;
		this.createTime = createTime;
		this.cover = cover;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCover() {
		return cover;
	}
}
