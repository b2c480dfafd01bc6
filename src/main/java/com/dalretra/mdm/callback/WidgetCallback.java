/*
 * Keeps just BaseCallback's context and WebView; no page methods are present.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class WidgetCallback extends BaseCallback {

	public WidgetCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
