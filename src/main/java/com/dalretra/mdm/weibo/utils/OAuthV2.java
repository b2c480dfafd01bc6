/*
 * Holds OAuth 2.0 credentials and turns them into the parameters sent with each request. The app
 * secret, refresh token, expiry and redirect address are stored here but are not among those
 * parameters.
 */
package com.dalretra.mdm.weibo.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * OAuth 2.0 鉴权信息，getAuthParams给出随每个请求发送的参数
 */
public class OAuthV2 extends OAuth {
	private String redirectUri;
	private String appKey;
	private String appSecret;
	private String accessToken;
	private String refreshToken;
	private String openId;
	/**
	 * Kept as the text received rather than converted to a number.
	 */
	private String expiresIn;

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	public List<NameValuePair> getAuthParams() {
		// Builds six pairs in a fixed order. A field never set is added with a null value, which
		// ParamEncoder writes as empty; for example, appKey k and no token give
		// oauth_consumer_key=k&access_token=&...
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oauth_consumer_key", appKey));
		params.add(new BasicNameValuePair("access_token", accessToken));
		params.add(new BasicNameValuePair("openid", openId));
		// clientIp comes from OAuth and stays the loopback address unless setClientIp has changed
		// it.
		params.add(new BasicNameValuePair("clientip", clientIp));
		params.add(new BasicNameValuePair("oauth_version", OAuthConfig.OAUTH_VERSION));
		params.add(new BasicNameValuePair("scope", "all"));
		return params;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
