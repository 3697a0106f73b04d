package com.bradeza.xueba_android.domain;

import java.io.Serializable;

/**
 * 临时(推广)活动, 由 fastjson 解析; activitySpecialId 为空时打开 TempActivity, 否则打开专题
 */
public class TempPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String cover;
	private String description;
	private String activitySpecialId;

	public TempPojo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActivitySpecialId() {
		return activitySpecialId;
	}

	public void setActivitySpecialId(String activitySpecialId) {
		this.activitySpecialId = activitySpecialId;
	}
}
