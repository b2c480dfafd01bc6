/*
 * Opens PlayerActivity for a media address given by the page. It is built without a WebView and
 * sends nothing back.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.content.Intent;

import com.dalretra.mdm.player.PlayerActivity;

/**
 * 页面的Player对象：用PlayerActivity播放媒体地址
 */
public class PlayerCallback extends BaseCallback {

	public PlayerCallback(Context context) {
		super(context);
	}

	public void play(String url) {
		context.startActivity(new Intent(context, PlayerActivity.class).putExtra(
				PlayerActivity.EXTRA_URL, url));
	}
}
