/* Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and share service no registry serves: only the members this app calls. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
