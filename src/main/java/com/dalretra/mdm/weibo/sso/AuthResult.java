/*
 * Plain holder for the credentials passed to onAuthPassed; here expiresIn is a long, not a string.
 */
package com.dalretra.mdm.weibo.sso;

public class AuthResult {
	public String accessToken;
	public long expiresIn;
	public String scope;
	public String refreshToken;
	public String openId;
    public String payload;
}
