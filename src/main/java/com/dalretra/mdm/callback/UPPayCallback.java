/*
 * No methods beyond construction; it carries BaseCallback's context and WebView.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class UPPayCallback extends BaseCallback {

	public UPPayCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
