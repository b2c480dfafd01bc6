/* Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and share service no registry serves: only the members this app calls. */
package com.weibo.sdk.android;

import android.content.Context;

/**
 * The sign-in. Sina's sign-in page can't be had: authorize keeps the listener, and the host (here:
 * a test or a run) delivers the page's answer to it.
 */
public class Weibo {
	private static Weibo instance;
	public final String appKey;
	public final String redirectUrl;
	private WeiboAuthListener listener;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		this.listener = listener;
	}

	public WeiboAuthListener getListener() {
		return listener;
	}
}
