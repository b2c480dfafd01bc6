/*
 * Holds one process-wide OAuthV2 credential set and uses it to publish text through ApiClient.
 * Field initialization builds the OAuthV2 with the redirect URL from PropertiesUtil, and the
 * constructor then adds the app key and secret. Token setters ignore null, so a partial update
 * keeps the earlier values. Whatever values are held when shareContent runs are sent with that
 * publish.
 */
package com.dalretra.mdm.weibo.activity;

import android.content.Context;

import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.weibo.qqapi.ApiClient;
import com.dalretra.mdm.weibo.utils.OAuthV2;
import com.dalretra.mdm.weibo.utils.SessionUtil;
import com.tencent.weibo.sdk.android.api.util.Util;

public class WeiboShareHelper {
	private static WeiboShareHelper instance;
	private OAuthV2 oauth = new OAuthV2(getRedirectUrl());

	/**
	 * Being synchronized keeps two concurrent first calls from creating two instances.
	 */
	public static synchronized WeiboShareHelper getInstance() {
		if (instance == null) {
			instance = new WeiboShareHelper();
		}
		return instance;
	}
	
	private WeiboShareHelper() {
		oauth.setAppKey(getAppKey());
		oauth.setAppSecret(getAppSecret());
	}
	
	public String getRedirectUrl() {
        return PropertiesUtil.getRedirectUrl();
	}
	
	public String getAppKey() {
	    return PropertiesUtil.getAppKey();
	}

	public String getAppSecret() {
	    return PropertiesUtil.getAppSecret();
	}

	/**
	 * Asks SessionUtil for the token using the held credentials, whereas getStoredAccessToken
	 * reads the OAuthV2 field directly.
	 */
	public String getAccessToken() {
		return SessionUtil.getAccessToken(oauth);
	}

	public void setAccessToken(String token) {
		if (token != null) {
			oauth.setAccessToken(token);
		}
	}

	public void setRefreshToken(String refreshToken) {
		if (refreshToken != null) {
			oauth.setRefreshToken(refreshToken);
		}
	}

	public void setOpenId(String openId) {
		if (openId != null) {
			oauth.setOpenId(openId);
		}
	}

	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null) {
			oauth.setExpiresIn(expiresIn);
		}
	}

	/**
	 * A null token is reported invalid without consulting SessionUtil.
	 */
	public boolean isTokenValid(String accessToken) {
		return accessToken != null ? SessionUtil.isTokenValid(accessToken, oauth) : false;
	}

	public String getStoredAccessToken() {
		return oauth.getAccessToken();
	}

	public String getOpenId() {
		return oauth.getOpenId();
	}

	public String getRefreshToken() {
		return oauth.getRefreshToken();
	}

	public String getExpiresIn() {
		return oauth.getExpiresIn();
	}

	/**
	 * Example: ("abc", "3600", "42") yields access_token=abc&expires_in=3600&openid=42. Values are
	 * not URL-encoded, and a null argument appears as the text null.
	 */
	public String buildTokenParams(String accessToken, String expiresIn,
			String openId) {
		StringBuffer params = new StringBuffer();
		params.append("access_token=").append(accessToken).append("&expires_in=")
				.append(expiresIn).append("&openid=").append(openId);
		return params.toString();
	}
	
	/**
	 * Writes the values to persistent storage under fixed keys but leaves the in-memory oauth
	 * unchanged, so call the setters as well if the current session should use them.
	 */
	public void saveAuthInfo(Context context, String accessToken,
			String expiresIn, String openId) {
		Util.saveSharePersistent(context, "ACCESS_TOKEN", accessToken);
		Util.saveSharePersistent(context, "EXPIRES_IN", expiresIn);
		Util.saveSharePersistent(context, "OPEN_ID", openId);
	}
	
	// Publishes the text as JSON; the client is shut down whether or not the call succeeded.
	public String shareContent(String content) {
		// Stays null if publish throws, and callers read null as a failure.
		String result = null;
		ApiClient apiClient = new ApiClient("2.a");
		try {
			result = apiClient.publish(oauth, "json", content,
					"127.0.0.1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		apiClient.shutdown();
		return result;
	}
}
