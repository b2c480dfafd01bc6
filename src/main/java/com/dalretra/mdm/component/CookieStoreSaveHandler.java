/*
 * Wraps another response handler and forwards each success and failure to it. After a success, it
 * also copies the client's cookie store into the static field HttpRequestManager.cookieStore.
 */
package com.dalretra.mdm.component;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.impl.client.AbstractHttpClient;

class CookieStoreSaveHandler extends AsyncHttpResponseHandler {

	final HttpRequestManager requestManager;
	final AsyncHttpResponseHandler wrappedHandler;
	final AsyncHttpClient httpClient;

	CookieStoreSaveHandler(HttpRequestManager httpRequestManager,
			AsyncHttpResponseHandler asynchttpresponsehandler,
			AsyncHttpClient client) {
		requestManager = httpRequestManager;
		wrappedHandler = asynchttpresponsehandler;
		httpClient = client;
	}

	@Override
	public void onSuccess(String s) {
		wrappedHandler.onSuccess(s);
		// This runs only after the wrapped handler returns, so if that handler throws, the store
		// is not saved; failures never update it. The cast expects the underlying client to be an
		// AbstractHttpClient.
		HttpRequestManager.cookieStore = ((AbstractHttpClient) httpClient.getHttpClient())
				.getCookieStore();
	}

	@Override
	public void onFailure(Throwable throwable, String s) {
		wrappedHandler.onFailure(throwable, s);
	}
}
