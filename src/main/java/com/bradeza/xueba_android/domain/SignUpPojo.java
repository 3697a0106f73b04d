package com.bradeza.xueba_android.domain;

import java.util.List;

/**
 * 临时活动的报名信息, 由 fastjson 解析; photos 为已上传的作品
 */
public class SignUpPojo {

	private String id;
	private List<ImagePathPojo> photos;

	public SignUpPojo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<ImagePathPojo> getPhotos() {
		return photos;
	}

	public void setPhotos(List<ImagePathPojo> photos) {
		this.photos = photos;
	}
}
