/*
 * A plain ImageView that only stores strings. status starts as "0", and every other field is null
 * until set. Setting status does not change the picture the view shows.
 */
package com.dorlalor.store.activitys;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A check-box image of the cart ("0" not selected, "1" selected) that carries the data of its
 * cart line.
 */
public class SelectImageView extends ImageView {
	private String status = "0";
	/**
	 * sid and totalprice have setters only, so they can be written but not read back through this
	 * class.
	 */
	private String sid, wid, totalprice, wareName, count, price, product_url, stock_qty;

	/**
	 * Only the XML-inflation constructor exists, so the view is created from layouts.
	 */
	public SelectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProduct_url() {
		return product_url;
	}

	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}

	public String getStock_qty() {
		return stock_qty;
	}

	public void setStock_qty(String stock_qty) {
		this.stock_qty = stock_qty;
	}
}
