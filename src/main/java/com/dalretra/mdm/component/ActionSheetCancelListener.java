/*
 * Cancel button of the action sheet: it closes the dialog and sends nothing to the page.
 */
package com.dalretra.mdm.component;

import android.content.DialogInterface;

/**
 * 操作菜单的取消按钮
 */
class ActionSheetCancelListener implements DialogInterface.OnClickListener {
	final WindowManager window;

	ActionSheetCancelListener(WindowManager window) {
		this.window = window;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
