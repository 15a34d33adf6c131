package com.dorlalor.store.common;

/**
 * The cart totals shown outside the cart screens; logging out clears them.
 */
public class CartHelper {

	public static String cartMoney = "";
	public static String disMoney = "";
	public static int cartCount = 0;
}
