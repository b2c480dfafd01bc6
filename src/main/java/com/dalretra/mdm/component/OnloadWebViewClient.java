/*
 * After each page load finishes, runs window.<OBJECT_PREFIX>Onload(onloadArg) in the owning
 * WindowManager's webView rather than in the view that finished loading.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.DefaultWebViewClient;
import com.dalretra.mdm.util.WebViewUtil;

class OnloadWebViewClient extends DefaultWebViewClient {

	final WindowManager owner;
	final String onloadArg;

	OnloadWebViewClient(WindowManager windowManager, Context context, String onloadArg) {
		super(context);

		this.owner = windowManager;
		this.onloadArg = onloadArg;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		StringBuilder js = new StringBuilder();
		js.append("javascript:window.");
		js.append(Constants.OBJECT_PREFIX);
		js.append("Onload(");
		// Appended as raw text, so onloadArg must already be a valid JavaScript expression, such
		// as a quoted string.
		js.append(onloadArg);
		js.append(")");
		WebViewUtil.executeJS(js.toString(), owner.webView);
	}
}
