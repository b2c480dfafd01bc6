package com.dalretra.mdm.util;

import android.content.Context;

public class StringUtil {
	/** 应用可写的存储根 */
	public static final String BOX_ROOT = "box://";
	/** 应用自带页面资源的根 */
	public static final String WIDGET_ROOT = "widget://";

	public static boolean isHttpUrl(String url) {
		return url != null
				&& (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** 地址中的空格转为%20 */
	public static String handleParamString(String url) {
		// A null url throws; only spaces are escaped and all other characters stay as they are.
		return url.trim().replace(" ", "%20");
	}

	/** 使文本可以放进页面回调的'…'字符串中 */
	public static String checkJsonStr(String str) {
		// Backslashes are escaped first so that the escapes added later are not doubled; for
		// example, it's becomes it\'s.
		return str.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\r", "\\r").replace("\n", "\\n");
	}

	public static String getStrByResourceId(int id, Context context) {
		return context.getString(id);
	}

	public static boolean isBoxRoot(String path) {
		return path != null && path.startsWith(BOX_ROOT);
	}

	public static boolean isWidgetRoot(String path) {
		return path != null && path.startsWith(WIDGET_ROOT);
	}

	/** box://a/b 转为SD卡上应用目录下的绝对路径，其他路径不变 */
	public static String handleBoxPath(String path) {
		return isBoxRoot(path) ? SDCardUtil.getSDCardDir() + "/mdm/box/"
				+ path.substring(BOX_ROOT.length()) : path;
	}

	/** widget://a/b 转为assets中的www/a/b */
	public static String absoluteWidgetPath(String path) {
		return isWidgetRoot(path) ? "www/" + path.substring(WIDGET_ROOT.length())
				: path;
	}
}
