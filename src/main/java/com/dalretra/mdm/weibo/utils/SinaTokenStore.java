/*
 * Saves a Sina Weibo OAuth2 token string and its expiry time in a private SharedPreferences file,
 * and later rebuilds a token object from those two values.
 */
package com.dalretra.mdm.weibo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 保存新浪微博的令牌
 */
public class SinaTokenStore {
	private static final String PREF_NAME = "sina_token";

	public static void saveAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously, so a getToken call made right afterwards sees the new
		// values.
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	/** 没有保存过时为null */
	public static Oauth2AccessToken getToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Only the presence of the "token" key decides null. Once a token has been saved, a token
		// object is always rebuilt, with an expiry of 0 if that key is absent.
		if (!prefs.contains("token")) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(prefs.getString("token", ""));
		token.setExpiresTime(prefs.getLong("expiresTime", 0));
		return token;
	}
}
