/*
 * Stand-in for the WeChat SDK (a sign-in and payment service that is not on this machine; the old
 * com.tencent.mm.sdk package is served by no registry). Only the members the app calls are here.
 * See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request, handed to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {

	/** The outcome codes of errCode. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	/** One of ErrCode. */
	public int errCode;

	/** The kind of request answered: 1 for sign-in (SendAuth), 5 for pay (PayResp). */
	public abstract int getType();
}
