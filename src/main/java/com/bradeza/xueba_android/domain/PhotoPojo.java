package com.bradeza.xueba_android.domain;

/**
 * 相册里的一张照片
 */
public class PhotoPojo {

	private String id;
	private String albumId;
	private String imgPath;
	private String createTime;

	public PhotoPojo(String id, String albumId, String imgPath,
			String createTime) {
		this.id = id;
		this.albumId = albumId;
		this.imgPath = imgPath;
		this.createTime = createTime;
	}

	public String getImgPath() {
		return imgPath;
	}
}
