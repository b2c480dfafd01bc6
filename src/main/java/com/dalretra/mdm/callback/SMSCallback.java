/*
 * Declares no methods of its own, keeping only BaseCallback's context and WebView.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class SMSCallback extends BaseCallback {

	public SMSCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
