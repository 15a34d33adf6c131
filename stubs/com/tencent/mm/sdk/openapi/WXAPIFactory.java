/*
 * Stand-in for the WeChat SDK (a sign-in and payment service that is not on this machine; the old
 * com.tencent.mm.sdk package is served by no registry). Only the members the app calls are here.
 *
 * WeChat is not installed: isWXAppInstalled() is false, registerApp has nothing to register with
 * (false), and sendReq sends nothing (false), so no sign-in, share or payment ever happens by
 * itself. A pay request is never paid.
 *
 * handleIntent reads the response that the WeChat app would put in the Intent extras when it
 * starts the app's entry activity, and calls handler.onResp with it, so the app's own callback
 * runs. The extras:
 *   "wx_resp_type"     int: 1 = sign-in (a SendAuth.Resp), 5 = pay (a PayResp); other or absent:
 *                      no response, handleIntent returns false and calls nothing
 *   "wx_resp_errCode"  int: BaseResp.errCode (0 ok, -2 cancelled, -4 denied); -1 when absent.
 *                      A pay response is never ok: 0 is answered as -2, cancelled
 *   "wx_auth_code"     String, sign-in: SendAuth.Resp.code, the code the app trades for a token
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi();
	}

	private static final class StandInApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null) {
				return false;
			}
			BaseResp resp;
			switch (intent.getIntExtra("wx_resp_type", 0)) {
			case 1:
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra("wx_auth_code");
				resp = auth;
				break;
			case 5:
				resp = new PayResp();
				break;
			default:
				return false;
			}
			resp.errCode = intent.getIntExtra("wx_resp_errCode", -1);
			if (resp instanceof PayResp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
				resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			}
			handler.onResp(resp);
			return true;
		}
	}
}
