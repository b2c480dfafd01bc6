/* Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: only the members this app calls. */
package com.umeng.socialize.media;

/** What goes to QQ. */
public class QQShareContent extends BaseMediaObject {
	public String shareContent;
	public BaseMediaObject media;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(BaseMediaObject media) {
		this.media = media;
	}
}
