/*
 * Runnable whose run asks the page to call its JavaScript function startFromWhere() through
 * WebViewUtil.executeJS.
 */
package com.dalretra.mdm.component;

import com.dalretra.mdm.util.WebViewUtil;

class StartFromWhereTask implements Runnable {
	final WindowLoadWebViewClient manager;

	StartFromWhereTask(WindowLoadWebViewClient startupManager) {
		manager = startupManager;
	}

	@Override
	public void run() {
		WebViewUtil.executeJS("javascript:startFromWhere()");
	}
}
