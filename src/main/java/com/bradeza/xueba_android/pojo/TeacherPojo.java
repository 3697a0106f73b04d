package com.bradeza.xueba_android.pojo;

import java.io.Serializable;

/**
 * 老师(资源作者)实体类
 */
public class TeacherPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String title;
	private String school;
	private String qualification;
	private String awardsRecord;
	private String description;
	private String avatar;
	private int resCount;
	private int followCount;
	private String followed;
	private String customFlag;
	private String template;

	public TeacherPojo(String id, String name, String title, String school,
			String qualification, String awardsRecord, String description,
			String avatar, int resCount, int followCount, String followed,
			String customFlag, String template) {
		this.id = id;
		this.name = name;
		this.title = title;
		this.school = school;
		this.qualification = qualification;
		this.awardsRecord = awardsRecord;
		this.description = description;
		this.avatar = avatar;
		this.resCount = resCount;
		this.followCount = followCount;
		this.followed = followed;
		this.customFlag = customFlag;
		this.template = template;
	}
}
