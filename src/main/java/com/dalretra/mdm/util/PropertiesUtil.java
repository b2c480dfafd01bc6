/*
 * Loads key-value settings from an assets file into one static table and answers lookups from it;
 * until init runs, every key that exists only in the file reads as null.
 */
package com.dalretra.mdm.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets中的mdm.properties；同名的Java系统属性优先
 */
public class PropertiesUtil {
	private static final String FILE_NAME = "mdm.properties";
	private static Properties properties = new Properties();

	public static void init(Context context) {
		try {
			InputStream is = context.getAssets().open(FILE_NAME);
			try {
				// Calling init again loads the file again into the same table.
				properties.load(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			LogUtil.e("PropertiesUtil", "read " + FILE_NAME + " occurs errors:" + e);
		}
	}

	public static String readValue(String key) {
		// A key found in neither place gives null.
		return System.getProperty(key, properties.getProperty(key));
	}

	public static String getRedirectUrl() {
		return readValue("tencent_redirect_url");
	}

	public static String getAppKey() {
		return readValue("tencent_app_key");
	}

	public static String getAppSecret() {
		return readValue("tencent_app_secret");
	}
}
