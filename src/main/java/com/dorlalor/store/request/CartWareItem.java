/*
 * Data holder for one cart line: store and user IDs, item identity, several prices, quantities,
 * cash totals, time bounds, selection and coupon flags, and an optional list of CouponItem
 * entries, all read and written through plain getters and setters. Every scalar is kept as a
 * String, so numeric and boolean meaning, such as parsing a price or testing a flag, is left to
 * callers. The annotation names this same class as its response type.
 */
package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

@CorrespondingResponseEntity(correspondingResponseClass = CartWareItem.class)
public class CartWareItem extends BaseResponseEntity implements Serializable{

	/**
	 * userCartID, storeID, storeName and userID have no defaults, so each is null until its setter
	 * runs.
	 */
	private String userCartID;
	private String storeID;
	private String storeName;
	private String userID;
	/**
	 * Pairs with secondgoodscount; both are kept apart from wareID and buyQty, which the class
	 * stores for the main item.
	 */
	private String wareID_second;//换购品编码
	private String secondgoodscount;//换购品数量
	public String getWareID_second() {
		return wareID_second;
	}
	public void setWareID_second(String wareID_second) {
		this.wareID_second = wareID_second;
	}
	public String getSecondgoodscount() {
		return secondgoodscount;
	}
	public void setSecondgoodscount(String secondgoodscount) {
		this.secondgoodscount = secondgoodscount;
	}
	/**
	 * padSellPrice, wxSellPrice and MobileSellPrice are three independent price strings; nothing
	 * here derives one from another or from warePrice.
	 */
	private String padSellPrice;
	private String wxSellPrice;
	public String getWxSellPrice() {
		return wxSellPrice;
	}
	public void setWxSellPrice(String wxSellPrice) {
		this.wxSellPrice = wxSellPrice;
	}
	private String MobileSellPrice;
	private String wareID;
	/**
	 * A single string, kept apart from couponslist and isUser_coupon.
	 */
	private String promotion_name;
	private String warePrice;
	private String showprice;
	private String wareAttribute;
	/**
	 * buyQty, buyNumber_cart, GiveQty and wareCount are distinct quantity strings set separately;
	 * none is computed from another in this class.
	 */
	private String buyQty;
	/**
	 * totalcash, buyCash, reduceCash and totalreducecash are likewise stored as given, with no
	 * arithmetic between them here.
	 */
	private String totalcash;
	private String wareCode;
	private String wareName;
	private String buyNumber_cart;
	/**
	 * isCurrent_cart, is_select, is_Immediately and isUser_coupon are flags held as text, so
	 * callers compare string values rather than booleans.
	 */
	private String isCurrent_cart;
	/**
	 * currentStartDT_cart and currentEndDT_cart bound a time window as unparsed strings; no
	 * ordering between them is checked.
	 */
	private String currentStartDT_cart;
	private String currentEndDT_cart;
	private String is_select;
	private String GiveQty;
	private String wareWeight;//商品重量
	private String buyCash;//购买金额
	private String listImg;
	private String wareNO;
	private String warePriceID;
	private String reduceCash;
	private String fromSource;
	private String totalreducecash;
	private String wareFreeExpressNum;
	/**
	 * A further ware ID beside wareID and wareID_second; all three are set independently.
	 */
	private String wareID_fa;
	

	private String is_Immediately;
	
	private String isUser_coupon;
	
	private String wareCount;
	
	private String capacity_description;
	/**
	 * Stored as text like the other counts; nothing here compares it with buyQty or
	 * buyNumber_cart.
	 */
	private String stock_qty;//可预定数量
	private String cartCreateDT;
	
	/**
	 * Has no initializer, so it stays null until setCouponslist is called; check for null before
	 * iterating.
	 */
	private ArrayList<CouponItem> couponslist;
	

	
	public String getWareID_fa() {
		return wareID_fa;
	}
	public void setWareID_fa(String wareID_fa) {
		this.wareID_fa = wareID_fa;
	}
	public String getCapacity_description() {
		return capacity_description;
	}
	public void setCapacity_description(String capacity_description) {
		this.capacity_description = capacity_description;
	}
	public String getPromotion_name() {
		return promotion_name;
	}
	public void setPromotion_name(String promotion_name) {
		this.promotion_name = promotion_name;
	}
	public String getStock_qty() {
		return stock_qty;
	}
	public void setStock_qty(String stock_qty) {
		this.stock_qty = stock_qty;
	}
	/**
	 * Returns the raw selection string; null, empty or any other value passes through untouched.
	 */
	public String getIs_select() {
		return is_select;
	}
	public void setIs_select(String is_select) {
		this.is_select = is_select;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this item.
	 */
	public ArrayList<CouponItem> getCouponslist() {
		return couponslist;
	}
	/**
	 * Stores the given reference as is; a null argument puts the field back to null.
	 */
	public void setCouponslist(ArrayList<CouponItem> couponslist) {
		this.couponslist = couponslist;
	}
	public String getCartCreateDT() {
		return cartCreateDT;
	}
	public void setCartCreateDT(String cartCreateDT) {
		this.cartCreateDT = cartCreateDT;
	}
	public String getCurrentEndDT_cart() {
		return currentEndDT_cart;
	}
	public void setCurrentEndDT_cart(String currentEndDT_cart) {
		this.currentEndDT_cart = currentEndDT_cart;
	}
	public String getListImg() {
		return listImg;
	}
	public void setListImg(String listImg) {
		this.listImg = listImg;
	}
	public String getWarePrice() {
		return warePrice;
	}
	public void setWarePrice(String warePrice) {
		this.warePrice = warePrice;
	}
	public String getShowprice() {
		return showprice;
	}
	public void setShowprice(String showprice) {
		this.showprice = showprice;
	}
	public String getTotalcash() {
		return totalcash;
	}
	public void setTotalcash(String totalcash) {
		this.totalcash = totalcash;
	}
	public String getWareWeight() {
		return wareWeight;
	}
	public void setWareWeight(String wareWeight) {
		this.wareWeight = wareWeight;
	}
	public String getBuyCash() {
		return buyCash;
	}
	public void setBuyCash(String buyCash) {
		this.buyCash = buyCash;
	}
	public String getIsCurrent_cart() {
		return isCurrent_cart;
	}
	public void setIsCurrent_cart(String isCurrent_cart) {
		this.isCurrent_cart = isCurrent_cart;
	}
	public String getWarePriceID() {
		return warePriceID;
	}
	public void setWarePriceID(String warePriceID) {
		this.warePriceID = warePriceID;
	}
	public String getWareNO() {
		return wareNO;
	}
	public void setWareNO(String wareNO) {
		this.wareNO = wareNO;
	}
	public String getReduceCash() {
		return reduceCash;
	}
	public void setReduceCash(String reduceCash) {
		this.reduceCash = reduceCash;
	}
	public String getFromSource() {
		return fromSource;
	}
	public void setFromSource(String fromSource) {
		this.fromSource = fromSource;
	}

	public String getStoreID() {
		return storeID;
	}
	public void setStoreID(String storeID) {
		this.storeID = storeID;
	}
	public String getBuyNumber_cart() {
		return buyNumber_cart;
	}
	public void setBuyNumber_cart(String buyNumber_cart) {
		this.buyNumber_cart = buyNumber_cart;
	}
	public String getCurrentStartDT_cart() {
		return currentStartDT_cart;
	}
	public void setCurrentStartDT_cart(String currentStartDT_cart) {
		this.currentStartDT_cart = currentStartDT_cart;
	}
	public String getTotalreducecash() {
		return totalreducecash;
	}
	public void setTotalreducecash(String totalreducecash) {
		this.totalreducecash = totalreducecash;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getBuyQty() {
		return buyQty;
	}
	public void setBuyQty(String buyQty) {
		this.buyQty = buyQty;
	}
	public String getPadSellPrice() {
		return padSellPrice;
	}
	public void setPadSellPrice(String padSellPrice) {
		this.padSellPrice = padSellPrice;
	}
	public String getIsUser_coupon() {
		return isUser_coupon;
	}
	public void setIsUser_coupon(String isUser_coupon) {
		this.isUser_coupon = isUser_coupon;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getWareAttribute() {
		return wareAttribute;
	}
	public void setWareAttribute(String wareAttribute) {
		this.wareAttribute = wareAttribute;
	}
	public String getUserCartID() {
		return userCartID;
	}
	public void setUserCartID(String userCartID) {
		this.userCartID = userCartID;
	}
	public String getWareName() {
		return wareName;
	}
	public void setWareName(String wareName) {
		this.wareName = wareName;
	}
	public String getGiveQty() {
		return GiveQty;
	}
	/**
	 * Assigns the capitalized GiveQty field without this, which works because the parameter name
	 * differs in case.
	 */
	public void setGiveQty(String giveQty) {
		GiveQty = giveQty;
	}
	public String getWareFreeExpressNum() {
		return wareFreeExpressNum;
	}
	public void setWareFreeExpressNum(String wareFreeExpressNum) {
		this.wareFreeExpressNum = wareFreeExpressNum;
	}
	public String getWareCount() {
		return wareCount;
	}
	public void setWareCount(String wareCount) {
		this.wareCount = wareCount;
	}
	public String getIs_Immediately() {
		return is_Immediately;
	}
	public void setIs_Immediately(String is_Immediately) {
		this.is_Immediately = is_Immediately;
	}
	public String getWareCode() {
		return wareCode;
	}
	public void setWareCode(String wareCode) {
		this.wareCode = wareCode;
	}
	public String getWareID() {
		return wareID;
	}
	public void setWareID(String wareID) {
		this.wareID = wareID;
	}
	public String getMobileSellPrice() {
		return MobileSellPrice;
	}
	/**
	 * Same pattern as setGiveQty: the field MobileSellPrice and the parameter mobileSellPrice
	 * differ only in case.
	 */
	public void setMobileSellPrice(String mobileSellPrice) {
		MobileSellPrice = mobileSellPrice;
	}
}
