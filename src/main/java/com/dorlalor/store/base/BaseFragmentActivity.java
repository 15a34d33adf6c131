package com.dorlalor.store.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: the waiting dialog and the user name and password rules. It declares
 * no lifecycle method, so subclasses keep them protected or make them public as they wish.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	private ProgressDialog progressDialog;

	/** Each screen looks its views up here (a no-argument overload of findViewById). */
	protected abstract void findViewById();

	/** Shows the waiting dialog, once, however often it is called. */
	public void showCustomProgrssDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(BaseFragmentActivity.this);
					progressDialog.setMessage("加载中...");
					progressDialog.setCanceledOnTouchOutside(false);
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	/** Hides the waiting dialog; with none shown it does nothing. Any thread may call it. */
	public void hideCustomProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/** A user name: 2 to 20 letters, digits, underscores or Chinese characters. */
	public boolean isUserName(String userName) {
		return userName != null && userName.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]{2,20}");
	}

	/** A password: 6 to 12 letters and digits, with at least one of each. */
	public boolean isPassWord(String passWord) {
		return passWord != null && passWord.matches("(?=.*[0-9])(?=.*[A-Za-z])[A-Za-z0-9]{6,12}");
	}
}
