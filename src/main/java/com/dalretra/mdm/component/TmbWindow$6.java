package com.dalretra.mdm.component;

import android.content.DialogInterface;

/**
 * 操作菜单的选项：把选中的序号交给ActionSheetTask
 */
class TmbWindow$6 implements DialogInterface.OnClickListener {
	final WindowManager window;
	final String url;

	TmbWindow$6(WindowManager window, String url) {
		this.window = window;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ActionSheetTask(this, which).run();
	}
}
