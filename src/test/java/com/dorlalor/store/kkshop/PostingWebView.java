package com.dorlalor.store.kkshop;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView keeps no posted page: this one records the last postUrl. */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {

	public String postedUrl;
	public String postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedUrl = url;
		postedData = new String(postData);
	}
}
