/*
 * Plain holder of two integers read from a response, with getters only.
 */
package com.lorvirex.analytics.domain.response;

/**
 * 发送策略：p 延时，b 批量
 */
public class SendStrategy {
	int p;
	int b;

	public int getP() {
		return p;
	}

	public int getB() {
		return b;
	}
}
