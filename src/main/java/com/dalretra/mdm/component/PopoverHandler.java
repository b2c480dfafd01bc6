/*
 * A single Handler that carries out popover and script commands, chosen by msg.what: 2 shows, 3
 * runs a window script, 4 closes, 5 runs a script in a named webview, and 6 moves or resizes. The
 * popover commands work on WindowManager's current window and layout. The window's popover list
 * records the popovers, and the layout holds their views. setContext must be called before a new
 * popover is shown, because that context builds the view.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout.LayoutParams;

import com.dalretra.mdm.model.MapPageModel;
import com.dalretra.mdm.model.PopoverScriptVO;
import com.dalretra.mdm.model.PopoverVO;
import com.dalretra.mdm.model.WindowScriptVO;
import com.dalretra.mdm.util.DefaultWebViewClient;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.dalretra.mdm.view.PullToRefreshWebView;

import java.util.List;

/**
 * @description 弹出窗口事件处理
 * 
 */
public class PopoverHandler extends Handler {

	private Context context;
	private static PopoverHandler instance = null;
	private static final String TAG = PopoverHandler.class.getSimpleName();

	/**
	 * Handler's no-argument constructor binds to the creating thread's Looper, so the first
	 * getInstance call must run on a thread that has one.
	 */
	private PopoverHandler() {
	}

	public synchronized static PopoverHandler getInstance() {
		if (instance == null) {
			instance = new PopoverHandler();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2: {
			showPopover(msg);
			break;
		}
		case 3: {
			executeWindowScript(msg);
			break;
		}
		case 4: {
			closePopover(msg);
			break;
		}
		case 5: {
			executePopoverScript(msg);
			break;
		}

		case 6: {
			updatePopover(msg);
			break;
		}
		default:
			break;
		}
	}

	private void showPopover(Message msg) {
		Bundle bundle = msg.getData();
		PopoverVO pv = (PopoverVO) bundle.getSerializable("popoverData");
		String name = pv.name;
		PullToRefreshWebView ptr = null;
		PopoverVO existPopover = null;
		List<PopoverVO> popovers = WindowManager.getCurrentWindow()
				.getPopovers();
		// Each popover is detached from the layout. JavaScript stays on only for the one whose
		// name matches, and that one is reused.
		for (PopoverVO popover : popovers) {
			// 如果当前弹出窗口名称和要显示的弹出窗口名称一样，重用webview
			if (!TextUtils.isEmpty(name) && name.equals(popover.name)) {
				existPopover = popover;
				ptr = existPopover.pullView;
				WebView webView = ptr.getRefreshableView();
				WebSettings webSettings = webView.getSettings();

				webSettings.setJavaScriptEnabled(true);
			}
			else {
				// 禁止其他popover响应JS
				PullToRefreshWebView view = popover.pullView;
				view.getRefreshableView().getSettings()
						.setJavaScriptEnabled(false);
			}
			// 逐个移除所有弹出窗口视图
			WindowManager.getCurrentLayout().removeView(popover.pullView);
		}

		// 如果是新的弹出窗口
		if (existPopover == null) {
			// The context set through setContext is used here, so it must be set before the first
			// new popover.
			ptr = new PullToRefreshWebView(context, 3);
			WebView webView = ptr.getRefreshableView();
			String absoluteUrl = pv.url;
			// Non-http URLs are resolved by WindowManager first; the result of either path then
			// goes through handleParamString.
			if (!StringUtil.isHttpUrl(absoluteUrl)) {
				String realUrl = WindowManager.resolveUrl(pv.url);
				absoluteUrl = realUrl;
			}
			absoluteUrl = StringUtil.handleParamString(absoluteUrl);

			LogUtil.d(TAG, "Current Window:"
					+ WindowManager.getCurrentWindow().getName()
					+ " open popover url " + absoluteUrl + "]");

			LogUtil.d(TAG, "popover width=" + pv.width + "\t popover height="
					+ pv.height + "\t popover x=" + pv.left + "\t popover y="
					+ pv.top);

			// 添加对js扩展方法的支持
			WebViewUtil.addJavascriptInterface(webView, context);
			WebViewUtil.propertySetting(webView,
					new DefaultWebViewClient(context));
			webView.loadUrl(absoluteUrl);

			// Width, height and offsets pass unchanged into the layout params, so they are pixel
			// values.
			LayoutParams param = new LayoutParams(pv.width, pv.height);

			param.topMargin = pv.top;
			param.leftMargin = pv.left;
			// 将弹出窗口存储到当前页面
			pv.webView = webView;

			pv.pullView = ptr;
			WindowManager.getCurrentWindow().getPopovers().add(pv);
			WindowManager.getCurrentLayout().addView(ptr, param);
		} else {
			LayoutParams param = new LayoutParams(existPopover.width,
					existPopover.height);
			param.topMargin = existPopover.top;
			param.leftMargin = existPopover.left;

			// Removing and re-adding moves the reused popover to the end of the list.
			WindowManager.getCurrentWindow().getPopovers()
					.remove(existPopover);
			WindowManager.getCurrentWindow().getPopovers().add(existPopover);

			// The popover's stored geometry is used, not the message's; geometry changes go
			// through message 6.
			WindowManager.getCurrentLayout().addView(ptr, param);
		}
	}

	/**
	 * @description 执行标记执行script
	 */
	private void executeWindowScript(Message msg) {
		if (msg == null) {
			throw new IllegalArgumentException("Message can not be null");
		}

		Bundle bundle = msg.getData();
		WindowScriptVO scriptVO = (WindowScriptVO) bundle
				.getSerializable("windowScript");

		String windowName = scriptVO.windowName;
		String script = scriptVO.script;
		String webViewType = scriptVO.webViewType;

		MapPageModel mp = null;
		// An empty window name targets the current window; a name not in windowMap leaves mp null,
		// and nothing runs.
		if (TextUtils.isEmpty(windowName)) {
			mp = WindowManager.getCurrentWindow();
		} else {
			mp = WindowManager.windowMap.get(windowName);
		}

		WebView webview;
		if (mp != null) {
			// "0" picks the secondary webview, "1" the primary and "2" the tertiary, and any other
			// value does nothing. The script is passed to loadUrl, so it must be a loadable URL
			// such as a javascript: one.
			if ("0".equals(webViewType)) {
				webview = mp.getSecondaryWebView();
				webview.loadUrl(script);
			} else if ("1".equals(webViewType)) {
				webview = mp != null ? mp.getPrimaryWebView() : null;
				if (webview != null) {
					webview.loadUrl(script);
				}
			} else if ("2".equals(webViewType)) {
				webview = mp != null ? mp.getTertiaryWebView() : null;
				if (webview != null) {
					webview.loadUrl(script);
				}
			}
		}
	}

	/**
	 * @description 在指定窗口的webview中执行脚本
	 */
	public void executePopoverScript(Message msg) {
		if (msg == null) {
			throw new IllegalArgumentException(
					"Popover Script Message Can not be null");
		}

		Bundle bundle = msg.getData();
		PopoverScriptVO popoverScript = (PopoverScriptVO) bundle
				.getSerializable("popoverScript");

		String windowName = popoverScript.windowName;
		String popoverName = popoverScript.webViewName;
		String script = popoverScript.script;

		// The window and popover names select the target webview; if none is found, the script is
		// ignored.
		WebView webView = WindowManager.getWebViewByName(windowName,
				popoverName);

		if (webView != null) {
			webView.loadUrl(script);
		}
	}

	public void closePopover(Message msg) {
		// Unlike the other commands, the popover name comes from msg.obj, not from the Bundle.
		String name = (String) msg.obj;

		PopoverVO existPopover = WindowManager.getPopoverByName(name,
				WindowManager.getCurrentWindow());
		// A name with no popover in the current window is ignored.
		if (existPopover != null) {
			WindowManager.getCurrentLayout().removeView(existPopover.pullView);
			// 从当前窗口的弹出窗口列表中移除
			WindowManager.getCurrentWindow().getPopovers().remove(existPopover);
		}

	}

	/**
	 * @description 更新popover的坐标
	 */
	private void updatePopover(Message msg) {

		Bundle bundle = msg.getData();
		PopoverVO pv = (PopoverVO) bundle.getSerializable("popoverData");

		PopoverVO existPopover = WindowManager.getPopoverByName(pv.name,
				WindowManager.getCurrentWindow());
		if (existPopover != null) {
			// 重新设置popover坐标和大小
			PullToRefreshWebView ptr = existPopover.pullView;
			LayoutParams param = new LayoutParams(pv.width, pv.height);
			param.topMargin = pv.top;
			param.leftMargin = pv.left;

			existPopover.left = pv.left;
			existPopover.top = pv.top;
			existPopover.width = pv.width;
			existPopover.height = pv.height;
			// Replaces the list entry at existPopover.index, so that field must hold the popover's
			// current position in the list.
			WindowManager.getCurrentWindow().getPopovers()
					.set(existPopover.index, existPopover);

			// 移除原来的popover
			WindowManager.getCurrentLayout().removeView(ptr);
			// 添加新的popover
			WindowManager.getCurrentLayout().addView(ptr, param);
		}

	}

}
