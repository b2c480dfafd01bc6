/* Stand-in for the Umeng share SDK (com.umeng.socialize), a share service no registry serves: only the members this app calls. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A share service: it keeps what it was configured with and, on openShare, shows the share panel
 * (a dialog with the content as title and the configured platforms as items). Sending to a
 * platform is the platforms' own part and is not done here.
 */
public class UMSocialService {
	public String shareContent;
	public UMImage shareImage;
	public final List<BaseMediaObject> shareMedia = new ArrayList<BaseMediaObject>();
	private final SocializeConfig config = new SocializeConfig();

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}

	public void setShareMedia(BaseMediaObject media) {
		shareMedia.add(media);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		new AlertDialog.Builder(activity).setTitle(shareContent)
				.setItems(config.platforms.keySet().toArray(new String[0]), null)
				.show();
	}
}
