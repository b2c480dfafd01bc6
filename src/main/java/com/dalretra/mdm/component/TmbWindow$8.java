package com.dalretra.mdm.component;

/**
 * 确认框的第二个按钮
 */
class TmbWindow$8 extends TmbWindow$7 {

	TmbWindow$8(WindowManager window) {
		super(window, 1);
	}
}
