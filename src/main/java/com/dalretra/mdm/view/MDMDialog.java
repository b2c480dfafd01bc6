/*
 * A progress dialog that shows itself from its constructor; callers only create it with a message
 * and later dismiss it.
 */
package com.dalretra.mdm.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框，创建时即显示
 */
public class MDMDialog extends ProgressDialog {

	public MDMDialog(Context context, String message) {
		super(context);
		setMessage(message);
		show();
	}
}
