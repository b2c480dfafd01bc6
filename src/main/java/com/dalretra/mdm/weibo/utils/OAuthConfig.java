/*
 * Constants for OAuth requests: SDK and protocol version labels, SDK identifiers, the endpoints
 * for the request-token, authorize and access-token steps, and the OAuth 2.0 authorize and
 * access-token endpoints. The private constructor keeps the class from being instantiated.
 */
package com.dalretra.mdm.weibo.utils;

public class OAuthConfig {

  public static final String  SDK_VERSION      = "1.0";
  public static final String  OAUTH_VERSION    = "2.a";               // OAuth协议版本

  public static final String  ANDROID_SDK_ID   = "android-sdk-1.0";
  public static final String  JAVA_SDK_ID      = "java-sdk-2.0";

  // OAuth 路径相关
  public static final String  REQUEST_TOKEN_URL = "https://open.t.qq.com/cgi-bin/request_token";
  public static final String  AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/authorize";
  public static final String  ACCESS_TOKEN_URL = "https://open.t.qq.com/cgi-bin/access_token";
  
  //OAuth 2.0 路径
  public static final String OAUTH2_AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";
  public static final String OAUTH2_ACCESS_TOKEN_URL = "https://open.t.qq.com/cgi-bin/oauth2/access_token";
  
  private OAuthConfig() {
  }

}
