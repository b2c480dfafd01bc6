/*
 * Manages a stack of page windows driven by calls from page JavaScript. Each window is a
 * RelativeLayout holding a WebView, shown inside MDMActivity.rootLayout. Window state is static
 * and shared by every instance: windowStack holds names in open order, windowMap maps each name to
 * its MapPageModel, and currentWindowName tracks the top. openWindow resolves the url, drops any
 * earlier copy of the name and everything above it, then builds and pushes a new layout; popWindow
 * pops down to a named window and re-adds its layout. Most other methods forward popovers, alerts,
 * toasts and scripts as Messages to PopoverHandler or MessageHandler, or adjust the
 * PullToRefreshWebView around the instance's webView.
 */
package com.dalretra.mdm.component;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewParent;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.model.MapPageModel;
import com.dalretra.mdm.model.PopoverScriptVO;
import com.dalretra.mdm.model.PopoverVO;
import com.dalretra.mdm.model.WindowScriptVO;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.DefaultWebViewClient;
import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.JSConfigJson;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.SDCardUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.dalretra.mdm.view.PullToRefreshWebView;

import java.io.File;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 这个窗口类，是使用Javascript直接控制的窗口，不是Android实现机制中的窗口
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class WindowManager {
	/**
	 * Assigned by openWindow to the layout of the window that was on top before the open; for http
	 * urls that layout is removed from rootLayout.
	 */
	RelativeLayout windowLayout;
	Context context;
	/**
	 * Page WebView given to the two-argument constructor; showWebView runs Onshow on it, and the
	 * pull-to-refresh and animation methods act on its parent. The one-argument constructor leaves
	 * it null.
	 */
	WebView webView;
	public WindowManager(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	public WindowManager(Context context) {
		this.context = context;
	}
	static final String TAG = WindowManager.class.getSimpleName();
	/** 当前Url */
	public static String currentUrl = null;

	/** 页面模型存储,key是windowName */
	public static Map<String, MapPageModel> windowMap = new HashMap<String, MapPageModel>();
	/** 页面名称存储栈 (页面模型存储,key是windowName) windowStack为窗口栈，存储的是窗口的名字*/
	public static Stack<String> windowStack = new Stack<String>();
	/** 当前窗口name值 */
	public static String currentWindowName = "root";
	/** Window open记录上一次的值 */
	private static long lastOpenTime;

	/**
	 * Created by showSubWebView for subwindow codes "1" and "2"; showWebView expects the matching
	 * one to have been created first.
	 */
	private WebView topWebView;
	private WebView bottomWebView;
	/**
	 * Built by initAnimationSet; every other animation method except startPullAnimation
	 * dereferences it without a null check.
	 */
	private AnimationSet animationSet;

	/**
	 * 打开一个新窗口，加载url对应的页面
	 * 
	 * @param windowName
	 * @param moveType
	 * @param url
	 * @param moveTime
	 *            动画序号，转换为整数后交给页面加载的WebViewClient
	 * @param animationSet
	 */
	public void openWindow(String windowName, int moveType, String url,
			String moveTime, String animationSet, String sensAni,
			String dataAniDict, int hidden) {
		// Delegates with x, y and width set to 0 and, through the next overload, needsAnimation
		// set to false.
		openWindow(windowName, moveType, url, moveTime, 0, 0, 0, hidden);
	}

	public void openWindow(String windowName, int moveType, String url,
			String moveTime, int x, int y, int width, int hidden) {
		openWindow(windowName, moveType, url, moveTime, x, y, width, hidden,
				false);
	}

	public void openWindow(String windowName, int moveType, String url,
			String moveTime, int x, int y, int width, int hidden,
			boolean needsAnimation) {
		// moveTime is parsed as a decimal int: null or "" gives index 0, "3" gives 3, and
		// non-numeric text throws NumberFormatException before anything else happens.
		long currentTime = System.currentTimeMillis();
		int animationIndex = 0;
		if (moveTime != null && !moveTime.equalsIgnoreCase("")) {
			animationIndex = Integer.parseInt(moveTime);
		}
		// 1秒内的重复打开被忽略
		if (currentTime - lastOpenTime > 1000) {
			// An empty url, or a name already on top of the stack, ends the call with no change at
			// all, not even to lastOpenTime.
			if (TextUtils.isEmpty(url)) {
				return;
			} else if (!windowStack.isEmpty()
					&& windowName.equals(windowStack.peek())) {
				LogUtil.d(TAG, "打开的窗口已经位于栈顶，则直接xu返回");
				return;
			}
			MessageHandler.sendCloseDialogMsg();

			// Set before the stack changes, because isWindowInStack and removeWindowsAbove below
			// use it to find an earlier copy of the same name.
			this.currentWindowName = windowName;
			// 记录窗口的数据
			MapPageModel pageModel = new MapPageModel(windowName, moveType, url,
					animationIndex, x, y, hidden);
			// Clears the back/menu flag that mapKeyCode sets to 1 or 2 for page-reported keys.
			Constants.KEY_FLAG = 0;
			// 目标地址是否为网页地址
			boolean isHttpUrl = StringUtil.isHttpUrl(url);

			// Non-http urls are resolved by resolveUrl against the url of the window still on top,
			// so this must run before the push. Http urls are used as given.
			String openUrl = isHttpUrl ? url : resolveUrl(url);

			openUrl = StringUtil.handleParamString(openUrl);
			pageModel.setUrl(openUrl);
			LogUtil.d(TAG, "Window Name: [" + windowName + "] Window Absolute URL："
					+ "[" + openUrl + "]");

			// Read before the push, so this is the outgoing window. Its JavaScript is switched
			// off, and popWindow switches it back on when that window returns to the top. If the
			// name is already stacked, it and everything above it are dropped, so the name is
			// pushed only once. For example, stack [root, a, b] with a reopened becomes [root],
			// then [root, a].
			windowLayout = getCurrentLayout();
			if (windowLayout != null) {
				// 禁用当前页面的js
				WebView currentWebView = getCurrentWebView();
				currentWebView.getSettings().setJavaScriptEnabled(false);
				if (isWindowInStack(currentWindowName)) {
					removeWindowsAbove();
				}
			}
			// This local shadows the webView field, which keeps the constructor's WebView.
			WebView webView = new WebView(context);
			// 网页url地址的WebView组件可见，如果是file类型则隐藏
			webView.setVisibility(isHttpUrl ? WebView.VISIBLE : WebView.GONE);
			WebViewClient client = null;
			// The property value, the animation index, hidden and needsAnimation only reach
			// WindowLoadWebViewClient; http pages get DefaultWebViewClient.
			String needsAndroidTrans = PropertiesUtil
					.readValue("load_index_needs_animation");
			// 加载初始页的特定动画定义的WebViewClient
			client = StringUtil.isHttpUrl(url) ? new DefaultWebViewClient(
					context) : new WindowLoadWebViewClient(this, context,
					animationIndex, hidden, needsAnimation, needsAndroidTrans);

			WebViewUtil.propertySetting(webView, client);
			WebViewUtil.addJavascriptInterface(webView, context);

			webView.loadUrl(openUrl);

			if (webView != null && webView.getParent() != null) {
				((RelativeLayout) webView.getParent()).removeView(webView);
			}
			RelativeLayout layout = new RelativeLayout(context);
			layout.addView(webView, Constants.RELATIVE_FULL_SCREEN_PARAMS);

			// The page WebView is stored as the secondary view, which getCurrentWebView and
			// popWindow later read.
			pageModel.setSecondaryWebView(webView);
			pageModel.setLayout(layout);
			// Only http windows replace the previous layout (or the splash when no window
			// existed). File windows are added over the previous layout, which stays attached to
			// rootLayout.
			if (isHttpUrl) {
				// 移除当前窗口布局，没有当前窗口时移除启动页
				MDMActivity.rootLayout.removeView(windowLayout == null ? MDMActivity.splashContainer
						: windowLayout);
			}
			// addView appends the layout as the last child, so the new window draws above the
			// existing children.
			MDMActivity.rootLayout
					.addView(layout, Constants.LINEAR_FULL_SCREEN_PARAMS);

			// Map and stack are updated together, because getCurrentWindow reads the top name from
			// the stack and then looks it up in the map.
			windowMap.put(currentWindowName, pageModel);
			windowStack.push(currentWindowName);
			LogUtil.d(TAG, "Current Window Stack:" + windowStack);
		}
		// This also runs for ignored calls, so each call within 1000 ms of the previous one is
		// skipped and pushes the window forward. For example, calls at 0, 800 and 1600 ms open a
		// window only at 0.
		lastOpenTime = currentTime;
	}

	/**
	 * moveType values 9 to 12 select the four slide directions. Any other value falls back to the
	 * same right-to-left name as 10, for example 0 gives "translate_right_to_left_movein".
	 */
	public static String getTransitionAnimation(int moveType) {
		String transitionAnimation = null;
		switch (moveType) {
		case 9:
			transitionAnimation = "translate_left_to_right_movein";
			break;
		case 10:
			transitionAnimation = "translate_right_to_left_movein";
			break;
		case 11:
			transitionAnimation = "translate_top_to_bottom_movein";
			break;
		case 12:
			transitionAnimation = "translate_bottom_to_top_movein";
			break;
		default:
			transitionAnimation = "translate_right_to_left_movein";
			break;
		}
		return transitionAnimation;
	}

	/** 在打开新窗口之前，删除当前窗口以上的所有窗口数据，通过windowStack和windowMap */
	private void removeWindowsAbove() {
		// Walks down from the top, removing each name from map and stack, and stops after removing
		// the highest entry equal to currentWindowName. Because each step pops the top, get(index)
		// is always the current top. The caller checks isWindowInStack first; without it the loop
		// would pop every entry.
		for (int index = windowStack.size() - 1; index >= 0; index--) {
			if (currentWindowName.equals(windowStack.get(index))) {
				windowMap.remove(windowStack.peek());
				windowStack.pop();
				break;
			} else {
				windowMap.remove(windowStack.get(index));
				windowStack.pop();
			}
		}
	}

	/***
	 * 显示上层(1)或下层(2)的子网页，并通知页面Onshow
	 * 
	 * @param window
	 */
	public void showWebView(String window) {
		// Code "1" shows the top sub-view and "2" the bottom one. The code is inserted raw as the
		// Onshow argument, so "1" produces a call Onshow(1) on the instance's webView.
		if ("1".equals(window))
			topWebView.setVisibility(WebView.VISIBLE);
		if ("2".equals(window))
			bottomWebView.setVisibility(WebView.VISIBLE);
		WebViewUtil.executeJS("javascript:window."
				+ Constants.OBJECT_PREFIX + "Onshow(" + window + ")", webView);
	}

	public void showSubWebView(String subwindow, String align, String html,
			String content, int indexWidth, int indexHeight) {
		// Nothing happens without a current window. Each call creates a fresh WebView for code "1"
		// or "2"; in the ternaries below, any code other than "1" selects bottomWebView.
		if (getCurrentWindow() != null) {
			if ("1".equals(subwindow)) {
				topWebView = new WebView(context);
				topWebView.setBackgroundColor(Color.TRANSPARENT); // 设置webview背景透明
			} else if ("2".equals(subwindow)) {
				bottomWebView = new WebView(context);
				bottomWebView.setBackgroundColor(Color.TRANSPARENT); // 设置webview背景透明
			}
			// 属性设置及WebViewClient的绑定
			WebViewClient client = new OnloadWebViewClient(this, context,
					subwindow);
			WebViewUtil.propertySetting("1".equals(subwindow) ? topWebView
					: bottomWebView, client);
			WebViewUtil.addJavascriptInterface("1".equals(subwindow) ? topWebView
					: bottomWebView, context);
			// Full width, height indexHeight, pinned to the top of the layout for code "1" and to
			// the bottom otherwise.
			RelativeLayout.LayoutParams tpParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, indexHeight);
			tpParam.addRule("1".equals(subwindow) ? RelativeLayout.ALIGN_PARENT_TOP
					: RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);

			String absoluteUrl = resolveUrl(html);
			String result = null;
			String prefixUrl = "file://" + Constants.WWW_DIRECTORY;
			if (!absoluteUrl.startsWith(prefixUrl)) {
				LogUtil.e(TAG, "sub window page is outside of www directory:" + html);
				return;
			}
			String relativeUrl = absoluteUrl.substring(prefixUrl.length());
			if (!isInsideDirectory(Constants.WWW_DIRECTORY, relativeUrl)) {
				LogUtil.e(TAG, "sub window page is outside of www directory:" + html);
				return;
			}
			// 读取页面文件内容并拼接传入的内容
			if (Constants.WWW_DIRECTORY.equals("/android_asset/")) {
				result = FileUtils.getFromAssets(relativeUrl, context)
						+ content + "</body></html>";
			} else {
				result = FileUtils.getFromSDcard(Constants.WWW_DIRECTORY
						+ relativeUrl) + content + "</body></html>";
			}
			if (currentWindowName.equals(getCurrentWindow().getName())) {
				if ("1".equals(subwindow)) {
					topWebView.loadDataWithBaseURL(absoluteUrl.substring(0,
							absoluteUrl.lastIndexOf("/") + 1), result,
							"text/html", "UTF-8", null);
					getCurrentLayout().removeView(getCurrentWindow().getPrimaryWebView());
					getCurrentLayout().addView(topWebView, tpParam);
					getCurrentWindow().setPrimaryWebView(topWebView);
				} else if ("2".equals(subwindow)) {
					bottomWebView.loadDataWithBaseURL(absoluteUrl.substring(0,
							absoluteUrl.lastIndexOf("/") + 1), result,
							"text/html", "UTF-8", null);
					getCurrentLayout().removeView(getCurrentWindow().getTertiaryWebView());
					getCurrentLayout().addView(bottomWebView, tpParam);
					getCurrentWindow().setTertiaryWebView(bottomWebView);
				}
				windowMap.put(windowStack.lastElement(), getCurrentWindow());
			}
		}
	}

	/** 判断相对路径解析后是否仍位于指定目录之内 */
	private static boolean isInsideDirectory(String baseDir, String relativePath) {
		// Both paths are canonicalized, which removes ".." and, for paths that exist, symlinks.
		// The appended separator stops base "/data/www" from matching "/data/www2". An IOException
		// counts as outside.
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(baseDir, relativePath).getCanonicalPath();
			return target.equals(base)
					|| target.startsWith(base.endsWith(File.separator) ? base
							: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 通过PopoverHandler显示弹出窗口
	 * <p>
	 * name: 弹出窗口名称 relativeTo: 弹出窗口相对于哪个容器 location: 弹出窗口相对容器的位置
	 * rect: 弹出窗口的结构容器大小 top/height/left/width: 弹出窗口的位置和大小
	 * type: 列表类型 dataPath: 加载列表和数据的路径
	 */
	public void showPopover(String name, String relativeTo, String location,
			String rect, int top, int height, int left, int width, int type,
			String dataPath) {
		// Handler.sendMessage queues the request, so the popover is shown later on
		// PopoverHandler's thread, not inside this call. Code 2 carries the PopoverVO under
		// "popoverData".
		Message msg = PopoverHandler.getInstance().obtainMessage();
		msg.what = 2;

		Bundle data = new Bundle();
		PopoverVO popover = new PopoverVO(name, relativeTo, location, rect,
				top, height, left, width, type, dataPath);
		data.putSerializable("popoverData", popover);
		msg.setData(data);
		PopoverHandler.getInstance().sendMessage(msg);
	}

	/**
	 * 将脚本交给PopoverHandler处理
	 * 
	 * @param jsScript
	 */
	public void sendWindowMessage(String jsScript) {
		// Code 4 carries the raw script string in obj, without the "javascript:" prefix that
		// sendWindowScript and sendPopoverScript add.
		Message msg = PopoverHandler.getInstance().obtainMessage();
		msg.what = 4;
		msg.obj = jsScript;
		PopoverHandler.getInstance().sendMessage(msg);
	}

	/**
	 * 把url解析成绝对路径
	 * 
	 * @param url
	 *            带解析的相对或绝对网络地址
	 * @return 能正常访问的绝对地址
	 */
	public static String resolveUrl(String url) {
		if (TextUtils.isEmpty(url))
			throw new IllegalArgumentException("Url参数不合法:" + url);
		String result;
		if (url.startsWith(SDCardUtil.getSDCardDir())) {
			result = "file://" + url;
		} else {
			MapPageModel mm = getCurrentWindow();
			if (mm == null) {
				result = "file://" + Constants.WWW_DIRECTORY+"www/index.html";
			} else {
				String baseUrl = mm.getUrl();
				if (-1 == url.indexOf("../")) {
					result = url.startsWith(File.separator) ? "file://"
							+ Constants.WWW_DIRECTORY + "www" + url : baseUrl
							.substring(0, baseUrl.lastIndexOf(File.separator))
							+ File.separator + url;
	
				} else {
	
					String index = baseUrl.substring(baseUrl.indexOf("www"));
					String[] url_arr = url.split("\\.\\./");
					String[] index_arr = index.split(File.separator);
					int len = index_arr.length;
					int up = url_arr.length - 1;
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < len - 1 - up; i++) {
						sb.append(index_arr[i]).append(File.separator);
					}
					sb.append(url_arr[url_arr.length - 1]);
					result = "file://" + Constants.WWW_DIRECTORY + sb.toString();
				}
			}
		}
		return result;
	}

	/**
	 * Despite the parameter name, this compares against window names held in windowStack.
	 */
	public static boolean isWindowInStack(String url) {
		return windowStack.indexOf(url) == -1 ? false : true;
	}

	public static MapPageModel getWindowByName(String windowName) {
		return windowMap.get(windowName);
	}

	/**
	 * 返回到上个页面
	 */
	public void goBack() {
		popCurrentWindow();
	}

	/**
	 * An empty name asks the user before exiting; otherwise the stack is popped down to that name.
	 */
	public void goBackTo(String windowName) {
		LogUtil.d(TAG, "Before Back:" + windowStack);
		if (TextUtils.isEmpty(windowName)) {
			showExitDialog();
		} else {
			LogUtil.d(TAG, "windowName:" + windowName);
			popWindow(windowName);
		}
	}

	/**
	 * Message 4 is the same one the exit dialog's confirm button sends and popCurrentWindow sends
	 * when at most one window remains.
	 */
	public void sendMessageToHandler() {
		MessageHandler.getInstance().sendEmptyMessage(4);
	}

	/** 提示是否退出界面 */
	public void showExitDialog() {
		// Title and button texts are looked up by string resource name through ResourcesUtil.
		Builder builder = new Builder(context)
				.setTitle(
						context.getString(ResourcesUtil
								.getStringResIndentifier("exit_dialog")));
		builder.setPositiveButton(
				context.getString(ResourcesUtil
						.getStringResIndentifier("exit_dialog_ok")),
				new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MessageHandler.getInstance().sendEmptyMessage(4);
					}
				}).setNegativeButton(
				context.getString(ResourcesUtil
						.getStringResIndentifier("exit_dialog_cancel")),
				new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	/**
	 * Does nothing for an empty name, for "root" when it is the only window, or for a name not on
	 * the stack.
	 */
	public void popWindow(String windowName) {
		if (!TextUtils.isEmpty(windowName)) {
			if ("root".equals(windowName) && 1 == windowStack.size()) {
				return;
			}
			if (!windowStack.contains(windowName)) {
				return;
			}
			LogUtil.d(TAG, "Pop of the stack：" + windowName);
			RelativeLayout windowLayout = getCurrentLayout();
			// The top window's layout is detached from rootLayout before any entry is popped.
			MDMActivity.rootLayout.removeView(windowLayout);
			int start = 0;
			int end;
			// 把该名称之上的窗口全部出栈
			try {
				// This counts the windows above the first occurrence of the name; when the name is
				// on top the count becomes 1, so the name itself is popped. For stack [root, a, b,
				// c], popWindow("a") gives 4-1-1=2 and pops c and b; popWindow("c") gives 0, then
				// 1, and pops c.
				end = windowStack.size() - windowStack.indexOf(windowName) - 1; // 遍历的窗口数
				if (end == 0) {
					end = 1;
				}
			} catch (Exception e1) {
				LogUtil.e(TAG, "reload window name:" + windowName
						+ "occurs exceptions:" + e1.toString());
				return;
			}
			for (int i = start; i < end; i++) {
				windowMap.remove(windowStack.pop());
			}
			// The new top is reinstated. Its JavaScript is re-enabled (reversing openWindow), its
			// url becomes currentUrl for getUrlQuery, and onResume() is called.
			currentWindowName = windowStack.peek();
			LogUtil.d(TAG, "After Pop, stack window:" + windowStack);
			RelativeLayout layout = getCurrentLayout();
			WebView webView = getCurrentWebView();
			currentUrl = webView.getUrl();
			webView.getSettings().setJavaScriptEnabled(true);
			Constants.KEY_FLAG = 0;
			WebViewUtil.executeJS("javascript:onResume()");
			// The layout is detached from any parent and added again, which makes it the last
			// child of rootLayout and draws it on top.
			if (layout != null && layout.getParent() != null)
				((RelativeLayout) layout.getParent()).removeView(layout);
			MDMActivity.rootLayout.addView(layout);
		}
	}

	/**
	 * With one window or none left, message 4 goes to MessageHandler instead of a pop; otherwise
	 * the top window is popped by name.
	 */
	public void popCurrentWindow() {
		LogUtil.d(TAG, "Current Window stack: " + windowStack);
		if (windowStack.size() <= 1) {
			MessageHandler.getInstance().sendEmptyMessage(4);
		} else {
			popWindow(windowStack.lastElement());
		}
	}

	/**
	 * With more than one window the back key pops. At the root, an empty name shows the exit
	 * dialog, while a non-empty name sends message 4 without asking.
	 */
	public void handleBackKey(String windowName) {
		if (windowStack.size() > 1) {
			popCurrentWindow();
		} else {
			if (TextUtils.isEmpty(windowName)) {
				showExitDialog();
			} else {
				MessageHandler.getInstance().sendEmptyMessage(4);
			}
		}
	}

	public void checkWindowStack() {
		if(windowStack.size() < 1) {
		}
	}

	/**
	 * Translates page key reports into Android key codes. (0, 1) returns KEYCODE_BACK and sets
	 * KEY_FLAG to 1; (1, 1) returns KEYCODE_MENU and sets it to 2. Any other pair returns -1, and
	 * event 0 also resets the flag to 0, so (1, 0) returns -1 with the flag at 0.
	 */
	public int mapKeyCode(int keyCode, int event) {
		LogUtil.d(TAG, "Page set report key, keyCode:" + keyCode);
		int result = -1;

		if (keyCode == 0 && event == 1) {
			Constants.KEY_FLAG = 1;
			return KeyEvent.KEYCODE_BACK;
		} else if (keyCode == 1 && event == 1) {
			Constants.KEY_FLAG = 2;
			return KeyEvent.KEYCODE_MENU;
		} else {
			if (event == 0) {
				Constants.KEY_FLAG = 0;
			}
		}

		return result;
	}

	public void bringPullViewToFront() {
		ViewParent parentView = webView.getParent();
		if (parentView instanceof PullToRefreshWebView) {
			((PullToRefreshWebView) parentView).bringToFront();
		}
	}

	// 以下用于创建动画,需调用initAnimationSet()方法初始化
	public void initAnimationSet() {
		// Must run before the other animation setters and addScaleAnimation. The true argument
		// makes all child animations share the set's interpolator; the defaults are 250 ms with no
		// repeat.
		animationSet = new AnimationSet(true);
		animationSet.setDuration(250); // 默认的动画时间(单位:毫秒)
		animationSet.setRepeatCount(0); // 默认不重复执行动画
	}

	public void setAnimationStartOffset(long startOffset) {
		animationSet.setStartOffset(startOffset);
	}

	public void setAnimationDuration(long duration) {
		// A negative duration is ignored and the previous value stays.
		if (duration >= 0) {
			animationSet.setDuration(duration);
		}
	}

	public void setAnimationRepeatCount(int repeatCount) {
		animationSet.setRepeatCount(repeatCount);
	}

	public void setAnimationFill(int fillEnable) {
		// Fill settings apply only when the repeat count is above 0, so setAnimationRepeatCount
		// must run first. A value of 1 fills before the animation; any other value fills after it.
		if (animationSet.getRepeatCount() > 0) {
			if (1 == fillEnable) {
				animationSet.setFillBefore(true);
			} else {
				animationSet.setFillAfter(true);
			}
		}
	}

	public void setAnimationTiming(int type, int startOffset, int duration) {
	}

	public void addScaleAnimation(float scaleH, float scaleV, float offset) {
		// Scales from full size to scaleH and scaleV around the view's top-left corner, the
		// default pivot. A duration set on the AnimationSet is pushed down to this child.
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, scaleH, 1f, scaleV);
		animationSet.addAnimation(scaleAnim);
	}

	public void setAnimationPivot(int scaleHUnit, int scaleH, int scaleVUnit,
			int scaleV) {
	}

	public void setAnimationAlpha(float alpha) {
	}

	public void startPullAnimation() {
		ViewParent parentView = webView.getParent();
		// Runs only after initAnimationSet, and only when the page WebView sits inside a
		// PullToRefreshWebView.
		if (parentView instanceof PullToRefreshWebView && animationSet != null) {
			((PullToRefreshWebView) parentView).startAnimation(animationSet);
		}
	}

	// 打开操作菜单
	public void showPopoverMenu(String type, int items, int titleSize,
			int fontSize, int icons) {
		Message msg = PopoverHandler.getInstance().obtainMessage();
		// Code 6 carries the menu settings as a PopoverVO under "popoverData".
		msg.what = 6;

		Bundle data = new Bundle();
		PopoverVO popover = new PopoverVO(type, items, titleSize, fontSize,
				icons);
		data.putSerializable("popoverData", popover);
		msg.setData(data);
		PopoverHandler.getInstance().sendMessage(msg);
	}

	/**
	 * 导航到指定html页面的历史页面
	 * 
	 * @param name
	 * @param id
	 */
	public void goBackWebView(String name, String id) {
		// Navigation history belongs to the popover's own WebView. getWebViewByName throws
		// IllegalArgumentException for an empty id or an unknown window, and returns null when no
		// popover has that id.
		WebView webView = getWebViewByName(name, id);
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		}
	}

	/**
	 * 导航到指定html页面的下一个页面
	 * 
	 * @param name
	 * @param id
	 */
	public void goForwardWebView(String name, String id) {
		WebView webView = getWebViewByName(name, id);
		if (webView != null && webView.canGoForward()) {
			webView.goForward();
		}
	}

	// 下拉刷新，上拉加载相关方法
	public void enablePullToRefresh(String type) {
		// Only type "1" enables the bounce mode; other values leave the flag unchanged.
		if ("1".equals(type)) {
			ViewParent parentView = webView.getParent();
			if (parentView instanceof PullToRefreshWebView) {
				((PullToRefreshWebView) parentView).isAllowForPull = true; // 允许反弹模式
			}
		}
	}

	/**
	 * The color argument selects the end, "0" for the header (pull down) and "1" for the footer
	 * (pull up), and also enables that direction; background is passed as the color.
	 */
	public void setPullColor(String color, String background, String loadingType) {
		ViewParent parentView = webView.getParent();
		if (parentView instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullToRefreshPullWebView = (PullToRefreshWebView) parentView;
			if ("0".equals(color)) {
				pullToRefreshPullWebView.isAllowForPullDown = true;
				pullToRefreshPullWebView.setHeaderBackColor(background);
			} else if ("1".equals(color)) {
				pullToRefreshPullWebView.isAllowForPullUp = true;
				pullToRefreshPullWebView.setFooterBackColor(background);
			}
		}
	}

	/**
	 * These flags are only ever set to true here; pull "0" covers the header and "1" the footer.
	 */
	public void setNotifyEnabled(String pull, String notifyEnabled) {
		ViewParent parentView = webView.getParent();
		if (parentView instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullToRefreshPullWebView = (PullToRefreshWebView) parentView;
			if ("0".equals(pull) && "1".equals(notifyEnabled)) {
				pullToRefreshPullWebView.isAllowNotifyDown = true;
				pullToRefreshPullWebView.isAllowNotify = true;
			} else if ("1".equals(pull) && "1".equals(notifyEnabled)) {
				pullToRefreshPullWebView.isAllowNotifyUp = true;
				pullToRefreshPullWebView.isAllowNotify = true;
			}
		}
	}

	public void completePull(String pullType) {
		ViewParent parentView = webView.getParent();
		if (parentView instanceof PullToRefreshWebView) {
			((PullToRefreshWebView) parentView).onComplete(pullType);
		}
	}

	/**
	 * Clears the pull-down or pull-up permission that setPullColor grants.
	 */
	public void disablePull(String pull) {
		ViewParent parentView = webView.getParent();
		if (parentView instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullToRefreshPullWebView = (PullToRefreshWebView) parentView;
			if ("0".equals(pull)) {
				pullToRefreshPullWebView.isAllowForPullDown = false;
			} else if ("1".equals(pull)) {
				pullToRefreshPullWebView.isAllowForPullUp = false;
			}
		}
	}

	/**
	 * Keys missing from the JSON leave the matching label as "", and optString also returns ""
	 * when a key is absent. For example, {"pullToReloadText":"Pull"} with pull "0" sets the
	 * header's pull label to "Pull" and the other labels to "". Invalid JSON is only logged and no
	 * label changes.
	 */
	public void setPullParams(String pull, String params) {
		ViewParent parentView = webView.getParent();
		if (parentView instanceof PullToRefreshWebView) {
			PullToRefreshWebView pullToRefreshPullWebView = (PullToRefreshWebView) parentView;
			try {
				JSONObject jsonObject = new JSONObject(params);
				String textColor = "";
				String lastUpdateLabel = "";
				String pullLabel = "";
				String releaseLabel = "";
				String refreshingLabel = "";
				if (jsonObject.has("textColor")) {
					textColor = jsonObject.getString("textColor");
				}
				if (jsonObject.has("levelText")) {
					lastUpdateLabel = jsonObject.getString("levelText");
				}
				if (jsonObject.has("pullToReloadText")) {
					pullLabel = jsonObject.getString("pullToReloadText");
				}
				releaseLabel = jsonObject.optString("releaseToReloadText");
				refreshingLabel = jsonObject.optString("loadingText");
				if ("0".equals(pull)) {
					pullToRefreshPullWebView.headerLayout.levelLabel = lastUpdateLabel;
					pullToRefreshPullWebView.headerLayout.pullLabel = pullLabel;
					pullToRefreshPullWebView.headerLayout.releaseLabel = releaseLabel;
					pullToRefreshPullWebView.headerLayout.refreshingLabel = refreshingLabel;
					pullToRefreshPullWebView.setHeaderLabelColor(textColor);
				} else if ("1".equals(pull)) {
					pullToRefreshPullWebView.footerLayout.levelLabel = lastUpdateLabel;
					pullToRefreshPullWebView.footerLayout.pullLabel = pullLabel;
					pullToRefreshPullWebView.footerLayout.releaseLabel = releaseLabel;
					pullToRefreshPullWebView.footerLayout.refreshingLabel = refreshingLabel;
					pullToRefreshPullWebView.setFooterLabelColor(textColor);
				}
			} catch (JSONException e) {
				LogUtil.e(TAG, "setBounceParams occurs errors:"
						+ e.toString());
			}
		}
	}

	public void showToast(String type, int position, String value,
			int duration) {
		// MessageHandler receives code 1 with the type, message and duration keys in the bundle.
		Message message = MessageHandler.getInstance().obtainMessage();
		message.what = 1;
		Bundle data = new Bundle();
		data.putString("type", type);
		data.putString("message", value);
		data.putInt("duration", duration);
		message.setData(data);
		MessageHandler.getInstance().sendMessage(message);
	}

	public void closeDialog() {
		MessageHandler.sendCloseDialogMsg();
	}

	// 通过MessageHandler显示提示框
	public void showAlert(String title, String message, String button) {
		// obtainMessage sets MessageHandler as the target, so sendToTarget queues code 7 there.
		Message msg = MessageHandler.getInstance().obtainMessage();
		msg.what = 7;
		Bundle data = new Bundle();
		data.putString("alert_title", title);
		data.putString("alert_message", message);
		data.putString("alert_button", button);
		msg.setData(data);
		msg.sendToTarget();
	}

	/**
	 * An empty stack is caught and logged, so this returns null instead of throwing; the static
	 * helpers rely on that null.
	 */
	public static MapPageModel getCurrentWindow() {
		MapPageModel mapPageModel = null;
		try {
			String url = windowStack.peek();
			if(url != null) {
				mapPageModel = windowMap.get(url);
			}
		} catch (EmptyStackException e) {
			LogUtil.e(TAG, "TmbWindow.webViewStack is null");
		}
		return mapPageModel;
	}

	/**
	 * @DESCRIPTION: 根据popup的名称来查找popup信息
	 * @param popoverName
	 * @param currPageModel
	 * @return
	 */
	public static PopoverVO getPopoverByName(String popoverName,
			MapPageModel currPageModel) {
		// Throws for an empty name or a missing page model. Otherwise it returns the first popover
		// whose name matches and stores its list position in index, or returns null.
		if (TextUtils.isEmpty(popoverName) || null == currPageModel) {
			throw new IllegalArgumentException(
					"popover name is null or webpage is null");
		}
		List<PopoverVO> popoverVOs = currPageModel.getPopovers();
		if (popoverVOs != null) {
			for (int i = 0; i < popoverVOs.size(); i++) {
				PopoverVO popoverVO = popoverVOs.get(i);
				if (popoverName.equals(popoverVO.name)) {
					popoverVO.index = i;
					return popoverVO;
				}
			}
		}
		return null;
	}

	/**
	 * Null when no window is open.
	 */
	public static RelativeLayout getCurrentLayout() {
		RelativeLayout l = null;
		MapPageModel mm = getCurrentWindow();
		if (mm != null) {
			l = mm.getLayout();
		}
		return l;

	}

	/**
	 * Returns the secondary view, the one openWindow loads the page into; null when no window is
	 * open.
	 */
	public static WebView getCurrentWebView() {
		MapPageModel mm = getCurrentWindow();
		WebView l = null;
		if (mm != null) {
			l = mm.getSecondaryWebView();
		}
		return l;
	}

	/**
	 * 根据窗口名称和mainPopoverId查找弹出窗口的webView，窗口名称为空时使用当前窗口
	 * 
	 * @param windowName
	 * @param mainPopoverId
	 * @return
	 */
	public static WebView getWebViewByName(String windowName,
			String mainPopoverId) {
		// An empty window name uses the top window. An unknown name gives a null model, which
		// makes getPopoverByName throw.
		MapPageModel pm = TextUtils.isEmpty(windowName) ? getCurrentWindow()
				: windowMap.get(windowName);
		PopoverVO popoverVO = getPopoverByName(mainPopoverId, pm);
		WebView webView = popoverVO != null ? popoverVO.webView : null;
		return webView;
	}

	public void showActionSheet(String message, String cancel, String[] buttons) {
		// Item taps go to ActionSheetItemListener with the message; the cancel button goes to
		// ActionSheetCancelListener.
		OnClickListener listener = new ActionSheetItemListener(this, message);
		AlertDialog dialog = new AlertDialog.Builder(context).setItems(buttons,
				listener).setNegativeButton(cancel, new ActionSheetCancelListener(this))
				.create();
		dialog.show();
	}

	public void showConfirmDialog(String title, String message, String[] buttons) {

		Builder builder = new Builder(context);
		builder.setTitle(title).setMessage(message);

		// Null buttons show nothing. One button shows only a positive button; with two or more,
		// the first is positive, the second negative and the rest are not used.
		if (buttons != null) {
			builder.setPositiveButton(buttons[0], new ConfirmButtonListener(this));
			if (1 == buttons.length) {
				builder.show();
			} else {
				builder.setNegativeButton(buttons[1], new ConfirmSecondButtonListener(this))
						.create().show();
			}
		}
	}

	public void sendWindowScript(String windowName, String widgetName,
			String jsScript) {
		// Code 3 carries the target window, the widget and the script with a "javascript:" prefix
		// under "windowScript".
		Message msg = PopoverHandler.getInstance().obtainMessage();
		Bundle data = new Bundle();
		WindowScriptVO script = new WindowScriptVO(windowName, widgetName,
				"javascript:" + jsScript);
		data.putSerializable("windowScript", script);
		msg.what = 3;
		msg.setData(data);
		PopoverHandler.getInstance().sendMessage(msg);
	}

	public void sendPopoverScript(String windowName, String mainPopoverId,
			String jsStr) {
		// Code 5 carries the window, the popover id and the prefixed script under "popoverScript".
		Message msg = PopoverHandler.getInstance().obtainMessage();
		Bundle data = new Bundle();
		PopoverScriptVO script = new PopoverScriptVO(windowName, mainPopoverId,
				"javascript:" + jsStr);
		data.putSerializable("popoverScript", script);
		msg.what = 5;
		msg.setData(data);
		PopoverHandler.getInstance().sendMessage(msg);
	}

	@SuppressLint("NewApi")
	public String getUrlQuery() {
		String queryString = "";
		if (!TextUtils.isEmpty(currentUrl)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (currentUrl.indexOf("?") != -1) {
					queryString = currentUrl.substring(currentUrl.indexOf("?") + 1);
				}
			}
		}
		return queryString;
	}

	public void onFinishLoading() {
		LogUtil.d(TAG, "enter-----finishloading");
		// Only when the index_finish_loading_notify flag in www/MDMConfig.json is on: the current
		// window's page WebView, hidden at creation for file urls, is made visible and the splash
		// container is removed. Any exception from the removal is ignored.
		if (JSConfigJson.IS_WEB_INDEX_LOAD_FINISH_NOTIFY(
				context, "www/MDMConfig.json", "index_finish_loading_notify")) {
			MapPageModel mapPageModel = windowMap
					.get(currentWindowName);
			if (mapPageModel != null)
				mapPageModel.getSecondaryWebView().setVisibility(WebView.VISIBLE);
			try {
				MDMActivity.rootLayout.removeView(MDMActivity.splashContainer);
			} catch (Exception e) {
			}
		}
		LogUtil.d(TAG, "after-----finishloading");
	}

}
