/*
 * Holds the context and WebView from BaseCallback, declaring no page methods.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class UploaderMgrCallback extends BaseCallback {

	public UploaderMgrCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
