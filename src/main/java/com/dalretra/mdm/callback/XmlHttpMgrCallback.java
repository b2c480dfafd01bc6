/*
 * Runs a page's HTTP requests in steps keyed by id: open, addParam for each parameter, send, and
 * cancel, all delegated to one HttpRequestManager. Results come back as script calls on the
 * WebView that owns this object.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.component.HttpRequestManager;
import com.dalretra.mdm.exception.MDMException;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 页面的XmlHttpMgr对象：异步http请求，结果回调XmlHttpMgr.cbSend(id, 0, '内容')，失败时(id, 2, 1)
 */
public class XmlHttpMgrCallback extends BaseCallback {
	private static final String TAG = XmlHttpMgrCallback.class.getSimpleName();
	private HttpRequestManager requestManager;

	public XmlHttpMgrCallback(Context context, WebView webView) {
		super(context, webView);
		requestManager = new HttpRequestManager(context);
	}

	public void open(int id, String method, String url, int timeout) {
		try {
			// An MDMException here is logged and reported to the page as a failure instead of
			// propagating out of the bridge call.
			requestManager.open(id, method, url, timeout);
		} catch (MDMException e) {
			LogUtil.e(TAG, "open request " + id + " occurs errors:" + e.getMessage());
			failure(id);
		}
	}

	public void addParam(int id, int paramType, String name, String value) {
		requestManager.addParam(id, paramType, name, value);
	}

	public void send(final int id) {
		requestManager.send(id, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// For id 3 the page runs mdm.XmlHttpMgr.cbSend(3, 0, '...'), with the body passed
				// through StringUtil.checkJsonStr before it is placed inside the quotes.
				WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
						+ "XmlHttpMgr.cbSend(" + id + ", 0, '"
						+ StringUtil.checkJsonStr(content) + "')", currentWebView);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.e(TAG, "request " + id + " occurs errors:" + error);
				failure(id);
			}
		});
	}

	public void cancel(int id) {
		requestManager.cancel(id);
	}

	private void failure(int id) {
		// Both a failed open and a failed send use this, so the page sees one error shape, for
		// example mdm.XmlHttpMgr.cbSend(3, 2, 1).
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "XmlHttpMgr.cbSend("
				+ id + ", 2, 1)", currentWebView);
	}
}
