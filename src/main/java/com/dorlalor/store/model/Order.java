/*
 * Carries one order's fields as strings that the setters store unchanged; nothing is parsed or
 * validated, so an unset field reads as null and a getter returns exactly what was set.
 */
package com.dorlalor.store.model;

/**
 * An order of the kk order list: number, state, amount, time and payment name.
 */
public class Order {

	private String orderId;
	private String orderCode;
	private String status;
	/**
	 * Kept as text; NumberUtils.format("12.5") would show it as "12.50".
	 */
	private String refundAmount;
	private String deliveryTime;
	private String type;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRefundAmount() {
		return refundAmount;
	}

	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
