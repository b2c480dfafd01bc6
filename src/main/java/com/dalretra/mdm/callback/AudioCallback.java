/*
 * Carries the context and WebView from BaseCallback and adds no callable methods.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class AudioCallback extends BaseCallback {

	public AudioCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
