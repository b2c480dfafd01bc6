/*
 * Wraps one Apache HTTP client with 20-second connect and read timeouts, registered for http on
 * port 80 and https on port 443. Its three request calls send a GET, a form POST, or a POST with
 * both a query and a body. Each returns the response body as UTF-8 text.
 */
package com.dalretra.mdm.weibo.utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 开放接口的http客户端，https使用TlsSocketFactory
 */
public class OAuthSettings {
	private static final int TIMEOUT = 20000;
	private DefaultHttpClient httpClient;

	public OAuthSettings() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", new TlsSocketFactory(), 443));
		// The thread-safe manager lets several threads share this single client.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	/** GET url?params */
	public String request(String url, String params) throws IOException {
		// params must already be encoded, for example by ParamEncoder, because it is appended
		// unchanged.
		return execute(new HttpGet(url + "?" + params));
	}

	/** POST，参数在请求体中 */
	public String post(String url, String params) throws IOException {
		HttpPost post = new HttpPost(url);
		StringEntity entity = new StringEntity(params, "UTF-8");
		// This is the body format an HTML form sends, so params must be an encoded a=1&b=2 string.
		entity.setContentType("application/x-www-form-urlencoded");
		post.setEntity(entity);
		return execute(post);
	}

	/** POST url?params，body为请求体中的表单 */
	public String requestWithBody(String url, String params, List<NameValuePair> body)
			throws IOException {
		HttpPost post = new HttpPost(url + "?" + params);
		post.setEntity(new UrlEncodedFormEntity(body, "UTF-8"));
		return execute(post);
	}

	private String execute(HttpUriRequest request) throws IOException {
		HttpResponse response = httpClient.execute(request);
		// The body is returned whatever the status code; network errors surface as IOException.
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public void close() {
		// This closes the client's connections, so the instance should not be used afterwards.
		httpClient.getConnectionManager().shutdown();
	}
}
