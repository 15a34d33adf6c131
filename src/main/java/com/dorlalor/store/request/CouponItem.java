/*
 * Data holder for one coupon: its name, ID, code, start and end, amount, delete, use and current
 * flags, use state and time, owner, store and a note, each a String behind a getter and setter.
 */
package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;

@CorrespondingResponseEntity(correspondingResponseClass = CouponItem.class)
public class CouponItem extends BaseResponseEntity {

	private String couponName;
	/**
	 * couponID, couponCode and userCouponID are three separate identifiers; nothing here links or
	 * checks them against each other.
	 */
	private String couponID;
	private String couponCode;
	/**
	 * The start and end are unparsed strings; no check here keeps the start before the end.
	 */
	private String couponStartDT;
	private String couponEndDT;
	/**
	 * The amount is held as text; parse it before any arithmetic.
	 */
	private String couponMoney;
	/**
	 * isDelete, isUse and isCurrent are string flags next to useState and useDT; the class keeps
	 * none of them in step with the others.
	 */
	private String isDelete;
	private String isUse;
	private String userID;
	private String useState;
	private String useDT;
	private String userCouponID;
	private String isCurrent;
	/**
	 * storeID and userID use the same field names and String form as in CartWareItem.
	 */
	private String storeID;
	private String theNote;
	
	public String getTheNote() {
		return theNote;
	}

	public void setTheNote(String theNote) {
		this.theNote = theNote;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponStartDT() {
		return couponStartDT;
	}

	public void setCouponStartDT(String couponStartDT) {
		this.couponStartDT = couponStartDT;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponID() {
		return couponID;
	}

	public void setCouponID(String couponID) {
		this.couponID = couponID;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUseState() {
		return useState;
	}

	public void setUseState(String useState) {
		this.useState = useState;
	}

	public String getUseDT() {
		return useDT;
	}

	public void setUseDT(String useDT) {
		this.useDT = useDT;
	}

	public String getCouponEndDT() {
		return couponEndDT;
	}

	public void setCouponEndDT(String couponEndDT) {
		this.couponEndDT = couponEndDT;
	}

	public String getUserCouponID() {
		return userCouponID;
	}

	public void setUserCouponID(String userCouponID) {
		this.userCouponID = userCouponID;
	}

	public String getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(String isCurrent) {
		this.isCurrent = isCurrent;
	}

	public String getStoreID() {
		return storeID;
	}

	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}

}
