/*
 * Only BaseCallback's context and WebView are held; no methods are added.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class TmbDateTimeCallback extends BaseCallback {

	public TmbDateTimeCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
