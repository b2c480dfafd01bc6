package com.dalretra.mdm.component;

import android.content.DialogInterface;

/**
 * 操作菜单的取消按钮
 */
class TmbWindow$5 implements DialogInterface.OnClickListener {
	final WindowManager window;

	TmbWindow$5(WindowManager window) {
		this.window = window;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
