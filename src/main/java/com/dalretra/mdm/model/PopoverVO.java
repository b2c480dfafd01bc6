/*
 * Serializable description of a popover: its name, position fields, type, page address, index and
 * live views.
 */
package com.dalretra.mdm.model;

import android.webkit.WebView;

import com.dalretra.mdm.view.PullToRefreshWebView;

import java.io.Serializable;

/**
 * 弹出窗口数据
 */
public class PopoverVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String relativeTo;
	public String location;
	public String rect;
	public int top;
	public int height;
	public int left;
	public int width;
	public int type;
	/** 弹出窗口加载的页面 */
	public String url;
	/** 在所属窗口弹出窗口列表中的位置 */
	public int index;
	/**
	 * These fields are transient, so serialization skips the views and a deserialized copy has
	 * them null.
	 */
	public transient WebView webView;
	public transient PullToRefreshWebView pullView;

	public PopoverVO(String name, String relativeTo, String location,
			String rect, int top, int height, int left, int width, int type,
			String dataPath) {
		// Reuses the short constructor for the name and bounds; dataPath becomes url.
		this(name, top, height, left, width);
		this.relativeTo = relativeTo;
		this.location = location;
		this.rect = rect;
		this.type = type;
		this.url = dataPath;
	}

	/**
	 * Leaves relativeTo, location, rect and url null, and type and index 0.
	 */
	public PopoverVO(String name, int top, int height, int left, int width) {
		this.name = name;
		this.top = top;
		this.height = height;
		this.left = left;
		this.width = width;
	}
}
