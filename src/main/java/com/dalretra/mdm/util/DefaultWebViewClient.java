/*
 * Records the URL of every page that finishes loading in the static WindowManager.currentUrl,
 * after the default handling has run; the protected context is kept for subclasses.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalretra.mdm.component.WindowManager;

/**
 * 页面加载完成时记录当前Url
 */
public class DefaultWebViewClient extends WebViewClient {
	protected Context context;

	public DefaultWebViewClient(Context context) {
		this.context = context;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		WindowManager.currentUrl = url;
	}
}
