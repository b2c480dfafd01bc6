/*
 * Mutable holder for one map page: its layout container, three WebViews, title texts, a type, a
 * URL, a position and size, and a list of popovers. Both constructors start popovers as an empty
 * LinkedList, so getPopovers returns null only if setPopovers was given null. The seven-argument
 * constructor fills name, type, url and geometry. The layout, web views, subtitle and footer stay
 * null until their setters are called.
 */
package com.dalretra.mdm.model;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.List;

public class MapPageModel {
	
	private RelativeLayout layout;
	private WebView primaryWebView;
	private WebView secondaryWebView;
	private WebView tertiaryWebView;
	private String name;
	private String subtitle;
	private String footer;
	private int type;
	private String url;
	/**
	 * Position and size are stored exactly as passed; the class checks neither zero nor negative
	 * values.
	 */
	private int left;
	private int top;
	private int width;
	private int height;
	/**
	 * getPopovers returns this same list, so callers that add or remove entries change the model
	 * itself.
	 */
	private List<PopoverVO> popovers;
	
	public MapPageModel(){
		this.popovers = new LinkedList<PopoverVO>();
	}

	/**
	 * 创建下拉框页面对象
	 */
	public MapPageModel(String name, int type, String url, int left, int top,
			int width, int height) {
		super();
		this.name = name;
		this.type = type;
		this.url = url;
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.popovers = new LinkedList<PopoverVO>();
	}
	
	public RelativeLayout getLayout() {
		return layout;
	}

	public void setLayout(RelativeLayout layout) {
		this.layout = layout;
	}

	public WebView getPrimaryWebView() {
		return primaryWebView;
	}

	public void setPrimaryWebView(WebView primaryWebView) {
		this.primaryWebView = primaryWebView;
	}

	public WebView getSecondaryWebView() {
		return secondaryWebView;
	}

	public void setSecondaryWebView(WebView secondaryWebView) {
		this.secondaryWebView = secondaryWebView;
	}

	public WebView getTertiaryWebView() {
		return tertiaryWebView;
	}

	public void setTertiaryWebView(WebView tertiaryWebView) {
		this.tertiaryWebView = tertiaryWebView;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public List<PopoverVO> getPopovers() {
		return popovers;
	}

	/**
	 * Replaces the list reference without copying the entries.
	 */
	public void setPopovers(List<PopoverVO> popovers) {
		this.popovers = popovers;
	}
}
