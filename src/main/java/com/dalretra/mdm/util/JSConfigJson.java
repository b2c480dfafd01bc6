/*
 * Reads a JSON file from assets and returns one boolean key from its top-level object.
 */
package com.dalretra.mdm.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取页面目录中的JSON配置
 */
public class JSConfigJson {

	/** 首页加载完成后是否由页面通知(onFinishLoading)再移除启动页 */
	public static boolean IS_WEB_INDEX_LOAD_FINISH_NOTIFY(Context context,
			String configPath, String key) {
		try {
			// An unreadable file yields "", which fails to parse and gives false; a missing key
			// also gives false.
			return new JSONObject(FileUtils.getFromAssets(configPath, context))
					.optBoolean(key);
		} catch (JSONException e) {
			LogUtil.e("JSConfigJson", configPath + " is not valid json:" + e);
			return false;
		}
	}
}
