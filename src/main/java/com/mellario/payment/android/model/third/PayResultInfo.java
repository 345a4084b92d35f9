/*
 * One charge-history row, read-only, whose field names match the per-order keys the pay server
 * lists; every value, price included, is kept as a string.
 */
package com.mellario.payment.android.model.third;

/**
 * 一条充值记录
 */
public class PayResultInfo {
	private String orderId;
	private String productName;
	private String price;
	private String time;
	private String status;

	public String getOrderId() {
		return orderId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}
}
