/*
 * Holds the plain and TLS base addresses of the open API as constants, and the private constructor
 * keeps the class from being instantiated.
 */
package com.dalretra.mdm.weibo.utils;

public class ApiUrls {

    private ApiUrls() {
    }

    public static final String HTTP_API_URL = "http://open.t.qq.com/api";
    public static final String HTTPS_API_URL = "https://open.t.qq.com/api";
}
