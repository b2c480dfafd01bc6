/*
 * Builds a dynamic WeChatI proxy whose every call is forwarded by reflection to one
 * WeChatCallback.
 */
package com.dalretra.mdm.callback;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 生成WeChatI代理，把页面的调用交给WeChatCallback
 */
public class WechatInvocationHandler implements InvocationHandler {
	private final WeChatCallback weChatCallback;
	final WebView webView;

	public WechatInvocationHandler(WeChatCallback weChatCallback, WebView webView) {
		this.weChatCallback = weChatCallback;
		this.webView = webView;
	}

	public Object getProxy() {
		return Proxy.newProxyInstance(WeChatI.class.getClassLoader(),
				new Class<?>[] { WeChatI.class }, this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		// method is declared by WeChatI, so weChatCallback must implement WeChatI; an exception it
		// throws arrives wrapped in InvocationTargetException.
		return method.invoke(weChatCallback, args);
	}
}
