/*
 * Stand-in for the Alipay SDK (a payment service that is not on this machine and is served by no
 * registry). Only the members the app calls are here. Nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * Always answers unpaid: resultStatus "6001" (the payment was not made; only "9000" means
	 * paid), an empty result, and a memo saying why.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> answer = new HashMap<>();
		answer.put("resultStatus", "6001");
		answer.put("result", "");
		answer.put("memo", "支付宝不在这台机器上，未支付");
		return answer;
	}
}
