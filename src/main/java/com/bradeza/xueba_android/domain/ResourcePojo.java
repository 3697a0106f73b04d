package com.bradeza.xueba_android.domain;

import java.util.List;

/**
 * 资源(作品)实体类, SetJson 解析
 */
public class ResourcePojo {

	private String id;
	private String name;
	private String head_img;
	private String title_name;
	private String time;
	private String content;
	private List<String> resPath;
	private String resType;
	private int followCount;
	private String followed;
	private int commentCount;
	private String thumb;

	public ResourcePojo(String id, String name, String head_img,
			String title_name, String time, String content,
			List<String> resPath, String resType, int followCount,
			String followed, int commentCount, String thumb) {
		this.id = id;
		this.name = name;
		this.head_img = head_img;
		this.title_name = title_name;
		this.time = time;
		this.content = content;
		this.resPath = resPath;
		this.resType = resType;
		this.followCount = followCount;
		this.followed = followed;
		this.commentCount = commentCount;
		this.thumb = thumb;
	}
}
