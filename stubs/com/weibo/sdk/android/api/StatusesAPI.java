/* Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and share service no registry serves: only the members this app calls. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posting a status. Sina's server can't be had: a post with a valid token is answered with the
 * status it makes ({"text": …}), one without an error.
 */
public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		if (token == null || !token.isSessionValid()) {
			listener.onError(new WeiboException("invalid access token"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("text", content).toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
	}
}
