package com.bradeza.xueba_android.domain;

/**
 * 作品图片, 由 fastjson 解析 (photos[i].imagePath)
 */
public class ImagePathPojo {

	private String imagePath;

	public ImagePathPojo() {
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
