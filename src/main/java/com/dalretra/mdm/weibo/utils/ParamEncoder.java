/*
 * Joins name-value pairs into one query string. An empty list gives "", and null names or values
 * become empty.
 */
package com.dalretra.mdm.weibo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 把参数编码为 a=1&b=2，按RFC 3986百分号编码(空格为%20)
 */
public class ParamEncoder {

	public static String encode(List<NameValuePair> pairs) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : pairs) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(pair.getName())).append('=')
					.append(encode(pair.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// Converts URLEncoder's form style: a b*~ first becomes a+b*%7E and then a%20b%2A~. A
			// literal + was already encoded as %2B, so the replacement leaves it alone.
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
					.replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
