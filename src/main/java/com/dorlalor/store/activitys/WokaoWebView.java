package com.dorlalor.store.activitys;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView used by the app's web page screens. The two enable calls open it up for pages that
 * reach other domains or local files; a screen may close file access again afterwards.
 */
public class WokaoWebView extends WebView {

	public WokaoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Cross-domain access for the page's scripts: JavaScript on, file access allowed.
	 */
	public void enablecrossdomain() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
	}

	/**
	 * From Android 4.1 on: pages loaded from file URLs may reach other files and other origins.
	 */
	public void enablecrossdomain41() {
		WebSettings settings = getSettings();
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
	}
}
