/*
 * Nothing beyond BaseCallback's stored context and WebView is declared here.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class GameCallback extends BaseCallback {

	public GameCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
