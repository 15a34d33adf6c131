/*
 * Stand-in for the QQ SDK (a share service that is not on this machine and is served by no
 * registry). Only the members the app calls are here. QQ is not installed: a share answers the
 * listener with an error saying so, and nothing is shared.
 */
package com.tencent.tauth;

/** Told how a QQ call ended. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
