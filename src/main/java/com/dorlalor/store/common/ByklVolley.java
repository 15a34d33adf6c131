package com.dorlalor.store.common;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class ByklVolley {

	private static ByklVolley instance;

	private final Context context;
	private final RequestQueue requestQueue;

	private ByklVolley(Context context) {
		this.context = context;
		requestQueue = Volley.newRequestQueue(context);
	}

	/** The queue of this application; a new application (a restart) gets its own. */
	public static synchronized ByklVolley getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			if (instance != null) {
				instance.requestQueue.stop();
			}
			instance = new ByklVolley(app);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
