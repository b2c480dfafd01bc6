/*
 * Stores the context and WebView through BaseCallback; it declares nothing more for pages.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

public class ThirdDimensionCallback extends BaseCallback {

	public ThirdDimensionCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
