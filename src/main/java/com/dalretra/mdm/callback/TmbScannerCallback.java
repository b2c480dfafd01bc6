/*
 * Keeps BaseCallback's context and WebView and exposes no methods to the page.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class TmbScannerCallback extends BaseCallback {

	public TmbScannerCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
