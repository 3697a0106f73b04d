package com.bradeza.xueba_android.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单实体类; status: TO_BE_PAID, PAID, TO_BE_REFUNDED, REFUNDED, INVALID, CONSUMED
 */
public class OrderPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tradeNo;
	private String activityId;
	private String ticketTypeId;
	private String ticketName;
	private String ticketPrice;
	private String ticketCount;
	private String sum;
	private String dath;
	private String activityLogo;
	private String activityName;
	private ArrayList<String> babyIds;
	private String phone;
	private String reservationTime;
	private String status;
	private String consumerCode;
	private String paymentServiceProvider = "";
	private String chargeMethod = "";

	public OrderPojo(String tradeNo, String activityId, String ticketTypeId,
			String ticketName, String ticketPrice, String ticketCount,
			String sum, String dath, String activityLogo, String activityName,
			ArrayList<String> babyIds, String phone, String reservationTime,
			String status, String consumerCode) {
		this.tradeNo = tradeNo;
		this.activityId = activityId;
		this.ticketTypeId = ticketTypeId;
		this.ticketName = ticketName;
		this.ticketPrice = ticketPrice;
		this.ticketCount = ticketCount;
		this.sum = sum;
		this.dath = dath;
		this.activityLogo = activityLogo;
		this.activityName = activityName;
		this.babyIds = babyIds;
		this.phone = phone;
		this.reservationTime = reservationTime;
		this.status = status;
		this.consumerCode = consumerCode;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getTicketTypeId() {
		return ticketTypeId;
	}

	public ArrayList<String> getBabyIds() {
		return babyIds;
	}

	public String getTicketName() {
		return ticketName;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public String getSum() {
		return sum;
	}

	public String getDath() {
		return dath;
	}

	public String getActivityLogo() {
		return activityLogo;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getPhone() {
		return phone;
	}

	public String getReservationTime() {
		return reservationTime;
	}

	public String getStatus() {
		return status;
	}

	public String getConsumerCode() {
		return consumerCode;
	}

	public void setPaymentServiceProvider(String paymentServiceProvider) {
		this.paymentServiceProvider = paymentServiceProvider;
	}

	public String getChargeMethod() {
		return chargeMethod;
	}

	public void setChargeMethod(String chargeMethod) {
		this.chargeMethod = chargeMethod;
	}
}
