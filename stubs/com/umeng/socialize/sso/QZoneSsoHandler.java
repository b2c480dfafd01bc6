/* Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: only the members this app calls. */
package com.umeng.socialize.sso;

/** QZone sign-on: keeps the URL a QZone share targets. */
public class QZoneSsoHandler {
	public static String targetUrl;

	public static void setTargetUrl(String url) {
		targetUrl = url;
	}
}
