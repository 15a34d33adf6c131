/*
 * Stand-in for the WeChat SDK (a sign-in and payment service that is not on this machine; the old
 * com.tencent.mm.sdk package is served by no registry). Only the members the app calls are here.
 * See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat. Made by WXAPIFactory. */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Hands a request to WeChat; true when it was sent. */
	boolean sendReq(BaseReq req);

	/** Reads a response WeChat put in an Intent and hands it to handler; true when there was one. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
