/*
 * Adds nothing to BaseCallback apart from passing the context and WebView.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class VideoCallback extends BaseCallback {

	public VideoCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
