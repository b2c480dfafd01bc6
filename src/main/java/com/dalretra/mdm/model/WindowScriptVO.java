/*
 * Serializable record pairing a script with a window name and the WebView type held as text, such
 * as "1".
 */
package com.dalretra.mdm.model;

import java.io.Serializable;

/**
 * 在指定窗口的主(0)、上层(1)或下层(2)WebView中执行的脚本
 */
public class WindowScriptVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String windowName;
	public String webViewType;
	public String script;

	public WindowScriptVO(String windowName, String webViewType, String script) {
		this.windowName = windowName;
		this.webViewType = webViewType;
		this.script = script;
	}
}
