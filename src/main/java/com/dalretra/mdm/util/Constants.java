/*
 * Shared constants for script names, asset paths and full-size layout parameters. KEY_FLAG is the
 * one mutable field, and MDMActivity.onKeyDown reads it to route keys.
 */
package com.dalretra.mdm.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 全局常量
 */
public class Constants {
	/** 注册到WebView上的Java对象名称前缀 */
	public static final String OBJECT_PREFIX = "mdm";
	/** 页面中回调对象的前缀，如 mdm.Device.cbGetInfo */
	public static final String JS_OBJECT_PREFIX = "mdm.";
	/** executeJS包装脚本的前后缀，脚本本身可带或不带javascript:（此时为语句标签） */
	public static final String JAVASCRIPT_PREFIX = "javascript:(function(){";
	/**
	 * A wrapped script reads javascript:(function(){ + script + })().
	 */
	public static final String JAVASCRIPT_PARENTHESIS = "})()";
	/** 页面所在目录 */
	public static final String WWW_DIRECTORY = "/android_asset/";
	/** 渠道号 */
	public static final String C_ID = "0001";
	/** 0: 按键由程序处理，1: 返回键交给页面，2: 菜单键交给页面 */
	public static int KEY_FLAG = 0;

	public static final String umeng_weixin_appkey = "wx0000000000000000";
	public static final String umeng_tecent_appkey = "100000000";

	/**
	 * One shared instance is passed to several addView calls, so changing its fields would affect
	 * every later use.
	 */
	public static final RelativeLayout.LayoutParams RELATIVE_FULL_SCREEN_PARAMS = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);
	public static final LinearLayout.LayoutParams LINEAR_FULL_SCREEN_PARAMS = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);
}
