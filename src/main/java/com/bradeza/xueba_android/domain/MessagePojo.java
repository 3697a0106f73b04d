package com.bradeza.xueba_android.domain;

import java.util.List;

/**
 * 评论/回复/私信实体类; type "1" 为自己发的消息, "0" 为对方
 */
public class MessagePojo {

	private String id;
	private String name;
	private String head_img;
	private String time;
	private String p_content;
	private String y_content;
	private List<String> image_list;
	private String resId;
	private String type;

	public MessagePojo(String id, String name, String head_img, String time,
			String p_content, String y_content, List<String> image_list,
			String resId, String type) {
		this.id = id;
		this.name = name;
		this.head_img = head_img;
		this.time = time;
		this.p_content = p_content;
		this.y_content = y_content;
		this.image_list = image_list;
		this.resId = resId;
		this.type = type;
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

	public String getTime() {
		return time;
	}

	public String getP_content() {
		return p_content;
	}

	public String getY_content() {
		return y_content;
	}

	public String getType() {
		return type;
	}
}
