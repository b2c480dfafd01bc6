/* Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: only the members this app calls. */
package com.umeng.socialize.media;

/** What goes to WeChat: an image, a video or text alone. */
public class WeiXinShareContent extends BaseMediaObject {
	public BaseMediaObject media;
	public String shareContent;

	public WeiXinShareContent(UMImage image) {
		media = image;
	}

	public WeiXinShareContent(UMVideo video) {
		media = video;
	}

	public WeiXinShareContent(String content) {
		shareContent = content;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}
}
