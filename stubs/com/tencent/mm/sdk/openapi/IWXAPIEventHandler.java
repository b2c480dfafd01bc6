/* Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a share service no registry serves: only the members this app calls. */
package com.tencent.mm.sdk.openapi;

/** Receives WeChat's requests and replies. */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
