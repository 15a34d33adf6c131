/*
 * Stand-in for the WeChat SDK (a sign-in and payment service that is not on this machine; the old
 * com.tencent.mm.sdk package is served by no registry). Only the members the app calls are here.
 * See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Sign-in with WeChat. */
public final class SendAuth {

	private SendAuth() {
	}

	/** Asks WeChat to sign the user in. */
	public static class Req extends BaseReq {
		/** The rights asked for, such as "snsapi_userinfo". */
		public String scope;
		/** Given back unchanged in the response. */
		public String state;
	}

	/** WeChat's sign-in answer: on success, the code the app trades for a token. */
	public static class Resp extends BaseResp {
		public String code;

		@Override
		public int getType() {
			return 1;
		}
	}
}
