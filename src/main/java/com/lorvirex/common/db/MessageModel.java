/*
 * Pairs the row ids of one batch with its upload JSON. data stays null when no row of the batch
 * parsed, but the ids are still kept.
 */
package com.lorvirex.common.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 一批待上传的事件：data 为上传内容，idList 为对应的数据库记录 id
 */
public class MessageModel {
	private List<String> idList = new ArrayList<String>();
	private String data;

	public void addIdList(String id) {
		idList.add(id);
	}

	public List<String> getIdList() {
		return idList;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
