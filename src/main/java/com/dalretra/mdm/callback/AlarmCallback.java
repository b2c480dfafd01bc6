/*
 * Page object holding only BaseCallback's context and WebView; it declares no methods.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class AlarmCallback extends BaseCallback {

	public AlarmCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
