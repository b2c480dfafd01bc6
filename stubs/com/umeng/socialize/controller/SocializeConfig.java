/* Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: only the members this app calls. */
package com.umeng.socialize.controller;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** The platforms a share service offers, each with its app id and target URL. */
public class SocializeConfig {
	/** platform name -> {app id, target URL} */
	public final Map<String, String[]> platforms = new LinkedHashMap<String, String[]>();

	public void supportWXPlatform(Context context, String appId, String targetUrl) {
		platforms.put("微信", new String[] { appId, targetUrl });
	}

	public void supportWXCirclePlatform(Context context, String appId, String targetUrl) {
		platforms.put("微信朋友圈", new String[] { appId, targetUrl });
	}

	public void supportQQPlatform(Context context, String appId, String targetUrl) {
		platforms.put("QQ", new String[] { appId, targetUrl });
	}
}
