/*
 * Adds no methods to BaseCallback; only the context and WebView are kept.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class PhoneCallback extends BaseCallback {

	public PhoneCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
