/*
 * Exposes only the context and WebView kept by BaseCallback, with no methods.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class EmailCallback extends BaseCallback {

	public EmailCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
