/*
 * Base class for the objects exposed to pages. It holds the context and, when one is given, the
 * WebView where callbacks run.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * 注册到WebView上的JS对象的基类
 */
public class BaseCallback {
	protected Context context;
	/** 注册了本对象的WebView，回调在其中执行 */
	protected WebView currentWebView;

	/**
	 * This form leaves currentWebView null; PlayerCallback uses it.
	 */
	public BaseCallback(Context context) {
		this.context = context;
	}

	public BaseCallback(Context context, WebView currentWebView) {
		this(context);
		this.currentWebView = currentWebView;
	}
}
