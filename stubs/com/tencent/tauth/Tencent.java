/*
 * Stand-in for the QQ SDK (a share service that is not on this machine and is served by no
 * registry). Only the members the app calls are here. QQ is not installed: a share answers the
 * listener with an error saying so, and nothing is shared.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Shares nothing: QQ is not installed, so listener.onError is told so at once. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError());
		}
	}
}
