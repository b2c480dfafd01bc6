/* Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and share service no registry serves: only the members this app calls. */
package com.weibo.sdk.android;

/** An access token and the time it expires (ms since the epoch). */
public class Oauth2AccessToken {
	private String token;
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/** expiresIn: seconds from now */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
