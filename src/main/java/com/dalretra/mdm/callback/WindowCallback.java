/*
 * Exposes WindowManager itself to the page, bound to the WebView that registered it, and adds
 * nothing further.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.component.WindowManager;

/**
 * 页面的Window对象：页面对窗口的调用由注册了本对象的WebView的WindowManager完成
 */
public class WindowCallback extends WindowManager {

	public WindowCallback(Context context, WebView webView) {
		super(context, webView);
	}
}
