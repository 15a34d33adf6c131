/*
 * Stand-in for the WeChat SDK (a sign-in and payment service that is not on this machine; the old
 * com.tencent.mm.sdk package is served by no registry). Only the members the app calls are here.
 * See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** A picture to share. Nothing is shared, so the picture is not kept. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

	public WXImageObject(Bitmap image) {
	}
}
