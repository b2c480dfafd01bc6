/*
 * Keeps the context and WebView given to BaseCallback; nothing else is declared here.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class BackgroundServiceCallback extends BaseCallback {

	public BackgroundServiceCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
