/*
 * A button listener whose click dismisses the dialog it belongs to, whichever button was pressed;
 * it also holds a context and a dialog code.
 */
package com.dalretra.mdm.weibo.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框的确定按钮：关闭提示框
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final Context context;
	final int dialogCode;

	DismissDialogListener(Context context, int dialogCode) {
		this.context = context;
		this.dialogCode = dialogCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
