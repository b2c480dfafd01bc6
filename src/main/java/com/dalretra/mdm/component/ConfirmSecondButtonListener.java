/*
 * Sends the same callback as the first button, with index 1.
 */
package com.dalretra.mdm.component;

/**
 * 确认框的第二个按钮
 */
class ConfirmSecondButtonListener extends ConfirmButtonListener {

	ConfirmSecondButtonListener(WindowManager window) {
		super(window, 1);
	}
}
