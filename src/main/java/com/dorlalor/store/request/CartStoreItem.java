package com.dorlalor.store.request;

import com.appconomy.common.volleywrapper.request.BaseResponseEntity;
import com.appconomy.common.volleywrapper.request.CorrespondingResponseEntity;

import java.util.ArrayList;

/**
 * The cart lines of one store. It keeps the list it is given, not a copy.
 */
@CorrespondingResponseEntity(correspondingResponseClass = CartStoreItem.class)
public class CartStoreItem extends BaseResponseEntity {

	private ArrayList<CartWareItem> cartwarelist = new ArrayList<CartWareItem>();

	public ArrayList<CartWareItem> getCartwarelist() {
		return cartwarelist;
	}

	public void setCartwarelist(ArrayList<CartWareItem> cartwarelist) {
		this.cartwarelist = cartwarelist;
	}
}
