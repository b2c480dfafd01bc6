/*
 * Keeps HTTP request state keyed by an integer id so a request can be built in steps. open checks
 * the network, creates a fresh AsyncHttpClient with its timeout and records the method and URL.
 * addParam fills a form map that exists only for POST ids. send attaches the static cookie store
 * when one is set, then sends a GET or POST, and cancel aborts the requests of that id's client.
 * open must come before addParam and send for the same id, or they find nothing stored.
 */
package com.dalretra.mdm.component;

import android.content.Context;

import com.dalretra.mdm.exception.MDMException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalretra.mdm.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;

public class HttpRequestManager {
	public static String METHOD_GET = "GET";
	public static String METHOD_POST = "POST";

	private Context context;
	/**
	 * Static, so every manager shares it; send copies it onto each client only when it is
	 * non-null.
	 */
	static CookieStore cookieStore;
	private static AsyncHttpClient sharedClient;
	/**
	 * These maps and the next two are keyed by the id as a String, while paramsByRequest uses the
	 * Integer id.
	 */
	public Map<String, AsyncHttpClient> clients = new HashMap<String, AsyncHttpClient>();
	private Map<String, String> methods = new HashMap<String, String>();
	private Map<String, String> urls = new HashMap<String, String>();
	private HashMap<Integer, Map<String, String>> paramsByRequest = new HashMap<Integer, Map<String, String>>();

	public HttpRequestManager(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	public void open(int id, String method, String url, int timeout) {
		// 判断网络是否链接
		if (!NetUtils.isNetworkAvailable(context)) {
			// Thrown before any map is touched, so entries left by an earlier open with the same
			// id stay in place.
			throw new MDMException("没有网络连接");
		}

		if (METHOD_POST.equalsIgnoreCase(method)) {
			// Reopening a POST id replaces its parameter map with an empty one; GET ids never get
			// a map.
			paramsByRequest.put(id, new HashMap<String, String>());
		}
		// Overwritten on every open; requests are looked up per id through clients, not through
		// this field.
		sharedClient = new AsyncHttpClient();

		if (timeout == 0) {
			// A timeout of 0 means the default of 20000 ms.
			timeout = 20000;
		}
		sharedClient.setTimeout(timeout);
		// 存储每一个client
		clients.put(String.valueOf(id), sharedClient);
		// 添加method
		methods.put(String.valueOf(id), method);
		// 添加url
		urls.put(String.valueOf(id), url);
	}

	public void cancel(int id) {
		AsyncHttpClient client = clients.get(String.valueOf(id));
		if (client != null) {
			client.cancelRequests(context, true);
		}
	}

	@SuppressWarnings("deprecation")
	public void send(int id, AsyncHttpResponseHandler handler) {
		AsyncHttpClient client = clients.get(String.valueOf(id));

		if (client != null && client.getHttpClient() != null) {
			if (cookieStore != null) {
				AbstractHttpClient realClient = (AbstractHttpClient) client
						.getHttpClient();
				realClient.setCookieStore(cookieStore);
			}
		}

		String method = methods.get(String.valueOf(id));
		// Matching ignores case; any method other than GET or POST sends nothing.
		if (METHOD_POST.equalsIgnoreCase(method)) {
			sendPost(id, handler, client);
		} else if (METHOD_GET.equalsIgnoreCase(method)) {
			sendGet(id, handler, client);
		}
	}

	private void sendGet(int id, AsyncHttpResponseHandler handler,
			AsyncHttpClient client) {
		// GET responses go through CookieStoreSyncHandler and POST responses through
		// CookieStoreSaveHandler, each wrapping the caller's handler.
		client.get(context, urls.get(String.valueOf(id)), new CookieStoreSyncHandler(
				this, handler, client));
	}

	private void sendPost(int id, AsyncHttpResponseHandler handler,
			AsyncHttpClient client) {
		Map<String, String> map = paramsByRequest.get(id);
		RequestParams params = new RequestParams(map);
		client.post(context, urls.get(String.valueOf(id)), params,
				new CookieStoreSaveHandler(this, handler, client));
	}

	public void addParam(int id, int paramType, String name, String value) {
		Map<String, String> map = paramsByRequest.get(id);
		// Parameters for an id with no map, such as a GET id or one never opened, are silently
		// dropped.
		if (map != null)
			map.put(name, value);
	}

}
