/*
 * Stand-in for the WeChat SDK (a sign-in and payment service that is not on this machine; the old
 * com.tencent.mm.sdk package is served by no registry). Only the members the app calls are here.
 * See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelbase;

/** A request the app hands to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {

	/** The app's own tag for the request. */
	public String transaction;
}
