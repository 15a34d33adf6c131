/*
 * Stand-in for the WeChat SDK (a sign-in and payment service that is not on this machine; the old
 * com.tencent.mm.sdk package is served by no registry). Only the members the app calls are here.
 * See WXAPIFactory for what the stand-in does.
 */
package com.tencent.mm.sdk.modelmsg;

/** A message to share; its content is the media object. */
public class WXMediaMessage {

	/** The content of a message, such as a WXImageObject. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
