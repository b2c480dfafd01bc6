/*
 * Passes the context and WebView to BaseCallback and defines no other members.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class WidgetOneCallback extends BaseCallback {

	public WidgetOneCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
