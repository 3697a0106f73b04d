package com.bradeza.xueba_android.domain;

import java.io.Serializable;

/**
 * 门票实体类; money 为单价, number 为剩余名额
 */
public class TicketPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private int money;
	private int number;

	public TicketPojo(String id, String name, int money, int number) {
		this.id = id;
		this.name = name;
		this.money = money;
		this.number = number;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getMoney() {
		return money;
	}

	public int getNumber() {
		return number;
	}
}
