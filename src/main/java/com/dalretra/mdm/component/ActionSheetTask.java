/*
 * Runnable that reports the chosen action-sheet index to the page through the cbActionSheet
 * JavaScript callback, then opens the listener's url with a VIEW intent from the window's context.
 * Any exception in either step is printed, and once one is thrown nothing after it runs.
 */
package com.dalretra.mdm.component;

import android.content.Intent;
import android.net.Uri;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

class ActionSheetTask implements Runnable {
	final int index;
	final ActionSheetItemListener listener;
	ActionSheetTask(ActionSheetItemListener listener, int index) {
		this.listener = listener;
		this.index = index;
	}

	@Override
	public void run() {
		try {
			WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
					+ "Window.cbActionSheet('', 2, '" + index + "')",
					listener.window.webView);

			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri contentUrl = Uri.parse(listener.url);
			intent.setData(contentUrl);
			listener.window.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
