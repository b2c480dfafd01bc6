/*
 * Serializable record of a script together with the names of the window and popover WebView it is
 * meant for.
 */
package com.dalretra.mdm.model;

import java.io.Serializable;

/**
 * 在指定窗口的弹出窗口中执行的脚本
 */
public class PopoverScriptVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String windowName;
	public String webViewName;
	public String script;

	public PopoverScriptVO(String windowName, String webViewName, String script) {
		this.windowName = windowName;
		this.webViewName = webViewName;
		this.script = script;
	}
}
