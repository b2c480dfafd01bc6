/*
 * Page object with BaseCallback's context and WebView and no further members.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class ShakeCallback extends BaseCallback {

	public ShakeCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
