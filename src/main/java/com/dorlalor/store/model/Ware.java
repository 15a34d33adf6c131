/*
 * Holds one goods row as strings only: setters store the given text unchanged and getters hand it
 * back, so no price, stock or status is converted or checked here, and unset fields stay null.
 */
package com.dorlalor.store.model;

/**
 * A goods row of the kk lists (also used for currencies and payment methods).
 */
public class Ware {

	private String wareId;
	private String wareName;
	/**
	 * Text, not a number; NumberUtils.format(warePrice) rounds half up to two decimals, so "3.456"
	 * shows as "3.46", and a blank or non-numeric price shows as "0.00".
	 */
	private String warePrice;
	private String warePath;
	private String wareStatus;
	private String wareClassifyId;
	private String wareClassify;
	private String wareStock;
	private String wareSize;

	public String getWareId() {
		return wareId;
	}

	public void setWareId(String wareId) {
		this.wareId = wareId;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public String getWarePrice() {
		return warePrice;
	}

	public void setWarePrice(String warePrice) {
		this.warePrice = warePrice;
	}

	public String getWarePath() {
		return warePath;
	}

	public void setWarePath(String warePath) {
		this.warePath = warePath;
	}

	public String getWareStatus() {
		return wareStatus;
	}

	public void setWareStatus(String wareStatus) {
		this.wareStatus = wareStatus;
	}

	public void setWareClassifyId(String wareClassifyId) {
		this.wareClassifyId = wareClassifyId;
	}

	public void setWareClassify(String wareClassify) {
		this.wareClassify = wareClassify;
	}

	public void setWareStock(String wareStock) {
		this.wareStock = wareStock;
	}

	public void setWareSize(String wareSize) {
		this.wareSize = wareSize;
	}
}
