/* Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: only the members this app calls. */
package com.umeng.socialize.media;

/** A video to share, with an optional preview image. */
public class UMVideo extends BaseMediaObject {
	public String videoUrl;
	public String thumb;

	public UMVideo(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
