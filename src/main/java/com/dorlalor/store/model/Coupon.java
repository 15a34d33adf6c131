/*
 * Holds one coupon's display fields as plain strings: each setter stores its argument unchanged
 * and each getter returns it, with no parsing, checking or defaults, so a field that was never set
 * reads as null.
 */
package com.dorlalor.store.model;

/**
 * A coupon of the kk backend, with the texts the coupon list shows.
 */
public class Coupon {

	private String type_name;
	/**
	 * Amounts arrive as formatted text; to reformat one, NumberUtils.format(String) reads it and
	 * yields "0.00" for text that is no number.
	 */
	private String formated_type_money;
	private String status;
	private String formated_min_goods_amount;
	private String use_start_date;
	private String use_end_date;

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getFormated_type_money() {
		return formated_type_money;
	}

	public void setFormated_type_money(String formated_type_money) {
		this.formated_type_money = formated_type_money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFormated_min_goods_amount() {
		return formated_min_goods_amount;
	}

	public void setFormated_min_goods_amount(String formated_min_goods_amount) {
		this.formated_min_goods_amount = formated_min_goods_amount;
	}

	public String getUse_start_date() {
		return use_start_date;
	}

	public void setUse_start_date(String use_start_date) {
		this.use_start_date = use_start_date;
	}

	public String getUse_end_date() {
		return use_end_date;
	}

	public void setUse_end_date(String use_end_date) {
		this.use_end_date = use_end_date;
	}
}
