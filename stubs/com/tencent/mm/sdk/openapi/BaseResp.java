/* Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a share service no registry serves: only the members this app calls. */
package com.tencent.mm.sdk.openapi;

/** WeChat's reply to a request. */
public class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
	}
}
