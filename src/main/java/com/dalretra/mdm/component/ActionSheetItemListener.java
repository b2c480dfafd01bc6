/*
 * Passes the clicked item's position, together with this listener's window and url, to a new
 * ActionSheetTask that runs at once on the click's thread.
 */
package com.dalretra.mdm.component;

import android.content.DialogInterface;

/**
 * 操作菜单的选项：把选中的序号交给ActionSheetTask
 */
class ActionSheetItemListener implements DialogInterface.OnClickListener {
	final WindowManager window;
	final String url;

	ActionSheetItemListener(WindowManager window, String url) {
		this.window = window;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ActionSheetTask(this, which).run();
	}
}
