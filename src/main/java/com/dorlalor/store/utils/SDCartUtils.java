package com.dorlalor.store.utils;

import android.os.Environment;

/**
 * The external storage (SD card).
 */
public class SDCartUtils {

	/** The external storage's path, ending in "/". */
	public static String getSdPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
