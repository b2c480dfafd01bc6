/*
 * Reports a confirm-dialog button to the page by the index fixed at construction; the dialog's
 * which argument is not used.
 */
package com.dalretra.mdm.component;

import android.content.DialogInterface;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.WebViewUtil;

/**
 * 确认框的第一个按钮：把按钮序号回调给页面
 */
class ConfirmButtonListener implements DialogInterface.OnClickListener {
	final WindowManager window;
	final int index;

	ConfirmButtonListener(WindowManager window) {
		this(window, 0);
	}

	ConfirmButtonListener(WindowManager window, int index) {
		this.window = window;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// For the first button, mdm.Window.cbConfirm('', 2, '0') runs in the window's WebView.
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX
				+ "Window.cbConfirm('', 2, '" + index + "')", window.webView);
	}
}
