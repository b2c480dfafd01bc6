/* Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a share service no registry serves: only the members this app calls. */
package com.tencent.mm.sdk.openapi;

/** A request sent to WeChat. */
public class BaseReq {
	public String transaction;
}
