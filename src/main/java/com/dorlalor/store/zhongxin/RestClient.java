package com.dorlalor.store.zhongxin;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Form requests over one loopj client. The URLs are absolute; the reply goes to the handler on the
 * calling thread's looper.
 */
public class RestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void asyPost(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(context, url, params, responseHandler);
	}

	public static void asyGet(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(context, url, params, responseHandler);
	}
}
