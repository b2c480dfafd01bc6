/* Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: only the members this app calls. */
package com.umeng.socialize.media;

/** Something to share. */
public class BaseMediaObject {
	public String targetUrl;

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
