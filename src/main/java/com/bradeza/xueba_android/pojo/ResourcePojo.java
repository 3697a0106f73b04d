package com.bradeza.xueba_android.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 资源(作品)实体类, 作为 "ResourcePojo" 传给评论页
 */
public class ResourcePojo implements Serializable {

	private static final long serialVersionUID = 1L;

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

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHead_img() {
		return head_img;
	}

	public String getTitle_name() {
		return title_name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public List<String> getResPath() {
		return resPath;
	}
}
