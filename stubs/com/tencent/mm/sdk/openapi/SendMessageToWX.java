/* Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a share service no registry serves: only the members this app calls. */
package com.tencent.mm.sdk.openapi;

/** Sends a message to a chat or to Moments. */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;
		public WXMediaMessage message;
		public int scene;
	}
}
