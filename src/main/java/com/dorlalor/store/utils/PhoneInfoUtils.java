package com.dorlalor.store.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the phone.
 */
public class PhoneInfoUtils {

	private Context context;

	public PhoneInfoUtils(Context context) {
		this.context = context;
	}

	/** The device's id (Android's ANDROID_ID), "" when it has none. */
	public String getDeviceid() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
