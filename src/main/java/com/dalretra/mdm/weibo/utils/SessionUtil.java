/*
 * Reads the access token of a Tencent Weibo OAuthV2 session and checks whether a given token is
 * non-empty and equals it.
 */
package com.dalretra.mdm.weibo.utils;

import android.text.TextUtils;

/**
 * 腾讯微博会话的令牌
 */
public class SessionUtil {

	public static String getAccessToken(OAuthV2 oauth) {
		return oauth.getAccessToken();
	}

	/** 令牌不为空且是当前会话的令牌 */
	public static boolean isTokenValid(String accessToken, OAuthV2 oauth) {
		// TextUtils.isEmpty treats both null and "" as empty, so a null token returns false before
		// equals is ever called.
		return !TextUtils.isEmpty(accessToken)
				&& accessToken.equals(oauth.getAccessToken());
	}
}
