/*
 * Stand-in for the WeChat SDK (a sign-in and payment service that is not on this machine; the old
 * com.tencent.mm.sdk package is served by no registry). Only the members the app calls are here.
 * See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Sharing a message through WeChat. */
public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** Asks WeChat to share message in a scene. */
	public static class Req extends BaseReq {
		/** To a chat. */
		public static final int WXSceneSession = 0;
		/** To the user's timeline. */
		public static final int WXSceneTimeline = 1;
		/** To the user's favourites. */
		public static final int WXSceneFavorite = 2;

		public WXMediaMessage message;
		/** One of the WXScene values; a chat by default. */
		public int scene = WXSceneSession;
	}
}
