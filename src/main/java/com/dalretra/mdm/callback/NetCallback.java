/*
 * Holds BaseCallback's context and WebView only; no page methods are defined.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class NetCallback extends BaseCallback {

	public NetCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
