/*
 * Shares page text through a ShareDispatcher made fresh on each call from the context alone;
 * nothing is kept between calls.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.weibo.utils.ShareDispatcher;

/**
 * 页面的Weibo对象：分享文字到新浪或腾讯微博
 */
public class WeiboCallback extends BaseCallback {

	public WeiboCallback(Context context, WebView webView) {
		super(context, webView);
	}

	public void shareToSina(String content) {
		new ShareDispatcher(context).shareToSina(content);
	}

	public void shareToTencent(String content) {
		new ShareDispatcher(context).shareToTencent(content);
	}
}
