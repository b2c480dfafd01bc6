/*
 * Reports how a Sina Weibo share ended. It puts a localized success or failure string into the
 * caller's prepared Message, sends it through the shared MessageHandler, and then logs the
 * response or the error text.
 */
package com.dalretra.mdm.weibo.activity;

import android.os.Message;

import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.ResourcesUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class ShareRequestListener implements RequestListener {
	final ShareActivity activity;

	/**
	 * Supplied by the caller; its obj is overwritten with the result text just before it is sent.
	 */
	final Message message;

	ShareRequestListener(ShareActivity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	public void onComplete(String response) {
		this.message.obj = this.activity.getString(
				ResourcesUtil
						.getStringResIndentifier("share_success"));
		MessageHandler.getInstance().sendMessage(this.message);
		LogUtil.d(
				ShareActivity.TAG,
				"新浪围脖分享成功, " + response);
	}

	public void onError(WeiboException exception) {
		this.message.obj = this.activity.getString(
				ResourcesUtil.getStringResIndentifier("share_failre"));
		MessageHandler.getInstance().sendMessage(this.message);
		LogUtil.d(
				ShareActivity.TAG,
				"新浪围脖分享报错, " + exception.getMessage());
	}

	/**
	 * I/O failures are reported as share errors.
	 */
	public void onIOException(IOException exception) {
		onError(new WeiboException(exception.getMessage()));
	}
}
