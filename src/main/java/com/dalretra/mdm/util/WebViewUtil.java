/*
 * Connects Android WebViews to the app's native features and sets them up for its hybrid pages.
 * The static context and density are set first, through initMContext and initDensity.
 * addJavascriptInterface then gives page scripts one callback object per feature, under names
 * built from Constants.OBJECT_PREFIX. propertySetting applies the web settings, focus handling,
 * the WebViewClient and the scaling. The two executeJS methods go the other way, from Java into a
 * page, by loading a script URL on the UI thread.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.callback.AlarmCallback;
import com.dalretra.mdm.callback.AudioCallback;
import com.dalretra.mdm.callback.BackgroundServiceCallback;
import com.dalretra.mdm.callback.BaiduMapCallback;
import com.dalretra.mdm.callback.CameraCallback;
import com.dalretra.mdm.callback.DeviceCallback;
import com.dalretra.mdm.callback.DownloaderMgrCallback;
import com.dalretra.mdm.callback.EmailCallback;
import com.dalretra.mdm.callback.FileMgrCallback;
import com.dalretra.mdm.callback.GameCallback;
import com.dalretra.mdm.callback.ImageBrowseCallback;
import com.dalretra.mdm.callback.LocationCallback;
import com.dalretra.mdm.callback.NetCallback;
import com.dalretra.mdm.callback.PhoneCallback;
import com.dalretra.mdm.callback.PlayerCallback;
import com.dalretra.mdm.callback.SMSCallback;
import com.dalretra.mdm.callback.ShakeCallback;
import com.dalretra.mdm.callback.ThirdDimensionCallback;
import com.dalretra.mdm.callback.TmbDateTimeCallback;
import com.dalretra.mdm.callback.TmbScannerCallback;
import com.dalretra.mdm.callback.UPPayCallback;
import com.dalretra.mdm.callback.UmengShareCallback;
import com.dalretra.mdm.callback.UploaderMgrCallback;
import com.dalretra.mdm.callback.VideoCallback;
import com.dalretra.mdm.callback.WeChatCallback;
import com.dalretra.mdm.callback.WeChatI;
import com.dalretra.mdm.callback.WechatInvocationHandler;
import com.dalretra.mdm.callback.WeiboCallback;
import com.dalretra.mdm.callback.WidgetCallback;
import com.dalretra.mdm.callback.WidgetOneCallback;
import com.dalretra.mdm.callback.WindowCallback;
import com.dalretra.mdm.callback.XmlHttpMgrCallback;
import com.dalretra.mdm.component.SqliteCallback;
import com.dalretra.mdm.component.WindowManager;

/**
 * Webview properties setting tool
 */
public final class WebViewUtil {
	final static String TAG = WebViewUtil.class.getSimpleName();
	/**
	 * Shared context used by initProperties for the database directory and by executeJS to reach
	 * the UI thread; it stays null until initMContext runs, so both of those paths need that call
	 * first.
	 */
	private static Context mContext;
	/**
	 * Zoom density chosen from mDensity in setCommoanProperties; it is assigned only when a custom
	 * font size is configured.
	 */
	private static WebSettings.ZoomDensity mDensity_;
	/**
	 * Screen density compared against the DisplayMetrics density constants; until initDensity runs
	 * it is 0, which the switch in setCommoanProperties treats like any unlisted value and maps to
	 * FAR.
	 */
	private static int mDensity;

	public static void initMContext(Context context) {
		mContext = context;
	}

	public static void initDensity(int density_) {
		mDensity = density_;
	}

	/**
	 * Each call registers new callback instances, each built from the context and WebView passed
	 * in; the context used is this parameter, not the static field. Page script reaches each
	 * object as a global named by the prefix plus a suffix such as "Window" or "Sqlite".
	 */
	public static void addJavascriptInterface(WebView mWebView,
			Context mContext) {
		// The shared object is optional; when MDMActivity.sharedObject is null, nothing is
		// registered under MDMActivity.sharedString.
		if (MDMActivity.sharedObject != null)
			mWebView.addJavascriptInterface(MDMActivity.sharedObject,
					Constants.OBJECT_PREFIX + MDMActivity.sharedString);
		WeChatCallback weChatCallback = new WeChatCallback(mContext, mWebView);
		WechatInvocationHandler wih = new WechatInvocationHandler(
				weChatCallback, mWebView);
		// The page gets this proxy rather than weChatCallback itself, so each "Wechat" call from
		// script goes to the object produced by wih.
		WeChatI proxyWeChat = (WeChatI) wih.getProxy();
		// 注册窗口
		mWebView.addJavascriptInterface(new WindowCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Window");
		// 注册系统log
		mWebView.addJavascriptInterface(new WindowCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Log");
		// 注册XML高效http服务请求
		mWebView.addJavascriptInterface(new XmlHttpMgrCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "XmlHttpMgr");
		// The "Log" name above is served by a second WindowCallback instance, separate from the
		// one behind "Window".
		mWebView.addJavascriptInterface(new PhoneCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Call");
		mWebView.addJavascriptInterface(new CameraCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Camera");
		mWebView.addJavascriptInterface(new DeviceCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Device");
		// 注册图片切换JS上下文
		mWebView.addJavascriptInterface(new ImageBrowseCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "ImageBrowser");
		// 注册文件管理系统
		mWebView.addJavascriptInterface(new FileMgrCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "FileMgr");
		// 注册上传管理系统
		mWebView.addJavascriptInterface(new UploaderMgrCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "UploaderMgr");
		// 注册单实例一个桌面控件系统
		mWebView.addJavascriptInterface(
				new WidgetOneCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "WidgetOne");
		// 注册桌面控件系统
		mWebView.addJavascriptInterface(new WidgetCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Widget");
		// 注册支付系统
		mWebView.addJavascriptInterface(new UPPayCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Pay");
		// 注册新浪微博
		mWebView.addJavascriptInterface(new WeiboCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Weibo");
		// 添加微信api
		mWebView.addJavascriptInterface(proxyWeChat, Constants.OBJECT_PREFIX
				+ "Wechat");
		// 注册社交分享Jsobject
		mWebView.addJavascriptInterface(new UmengShareCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "SocialShare");
		// 注册日期时间选择js
		mWebView.addJavascriptInterface(new TmbDateTimeCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "DateTime");
		// 注册音频播放js
		mWebView.addJavascriptInterface(new PlayerCallback(mContext),
				Constants.OBJECT_PREFIX + "Player");
		// 注册二维码扫描
		mWebView.addJavascriptInterface(new TmbScannerCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "Scanner");
		// 注册短信发送js
		mWebView.addJavascriptInterface(new SMSCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "SMS");
		// 网络判断js
		mWebView.addJavascriptInterface(new NetCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Net");
		// "BaiduLocation" and "Location" below each get their own LocationCallback, so one class
		// answers under both names without sharing instance state.
		mWebView.addJavascriptInterface(new BaiduMapCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "BaiduMap");
		// 百度定位js
		mWebView.addJavascriptInterface(new LocationCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "BaiduLocation");
		mWebView.addJavascriptInterface(new LocationCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "Location");
		// 后台服务js
		mWebView.addJavascriptInterface(new BackgroundServiceCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "BackgroundService");
		// 下载js
		mWebView.addJavascriptInterface(new DownloaderMgrCallback(mContext,
				mWebView), Constants.OBJECT_PREFIX + "DownloaderMgr");
		// 邮件发送js
		mWebView.addJavascriptInterface(new EmailCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Email");
		//音频录制接口
		mWebView.addJavascriptInterface(new AudioCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Audio");
		//视频录制接口
		mWebView.addJavascriptInterface(new VideoCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Video");
		//系统闹铃接口
		mWebView.addJavascriptInterface(new AlarmCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Alarm");
		//摇动手机接口
		mWebView.addJavascriptInterface(new ShakeCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "Shake");
		//3D相关接口
		mWebView.addJavascriptInterface(new ThirdDimensionCallback(mContext, mWebView),
				Constants.OBJECT_PREFIX + "3D");
		//游戏相关接口
		mWebView.addJavascriptInterface(new GameCallback(mContext,mWebView),
				Constants.OBJECT_PREFIX + "Game");
		
		//sqlite相关接口
		mWebView.addJavascriptInterface(new SqliteCallback(mContext,mWebView),
				Constants.OBJECT_PREFIX + "Sqlite");
		// A transparent background lets whatever lies behind the WebView show through until the
		// page paints its own.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * WebView ui 和property配置
	 * 
	 * @param mWebView
	 *            页面
	 * @param mWebViewClient
	 */
	public static void propertySetting(WebView mWebView,
			WebViewClient mWebViewClient) {
		// Order: common settings, focus handling and the WebViewClient come first, then the
		// initial 100 percent scale and the overlay scrollbars.
		setCommoanProperties(mWebView, mWebViewClient);
		setNoScrollBar(mWebView);
	}

	/**
	 * WebView Properties Setting
	 * 
	 * @param mWebView
	 * @param mWebViewClient
	 */
	public static void setCommoanProperties(WebView mWebView,
			WebViewClient mWebViewClient) {
		// initProperties writes into this same settings object, so the font size and zoom set
		// below apply on top of its values.
		WebSettings webSettings = mWebView.getSettings();
		// WebSettings初始化
		initProperties(webSettings);// WebView属性初始化

		// Logs the raw density value, for example "Screen Density:240" on a high-density screen.
		LogUtil.d(TAG,
				new StringBuilder().append("Screen Density:")
						.append(mDensity).toString());
		/**
		 * 按屏幕密度设定字体大小和缩放
		 */
		String valueOfFontSize = PropertiesUtil
				.readValue("custom_font_size");
		// Font size and zoom are changed only when the "custom_font_size" property is non-empty;
		// otherwise the WebView keeps its defaults and mDensity_ is left as it was.
		if (!TextUtils.isEmpty(valueOfFontSize)) {
			// Only low density maps to CLOSE and medium to MEDIUM; tv, high, xhigh and any other
			// value, including 0 before initDensity, fall to FAR, so 320 gives FAR.
			switch (mDensity) {
			case DisplayMetrics.DENSITY_LOW:
				mDensity_ = ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				mDensity_ = ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_TV:
				mDensity_ = ZoomDensity.FAR;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				mDensity_ = ZoomDensity.FAR;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				mDensity_ = ZoomDensity.FAR;
				break;
			default:
				mDensity_ = ZoomDensity.FAR;
				break;
			}
			// The property must be a decimal integer: "16" sets a default font size of 16, while a
			// value such as "16px" makes parseInt throw NumberFormatException out of this method.
			webSettings.setDefaultFontSize(Integer.parseInt(valueOfFontSize));
			// The chosen zoom density is applied only when the view's current scale differs from
			// 1.0; at exactly 1.0 the default zoom is left untouched.
			if (1.0 != mWebView.getScale()) {
				webSettings.setDefaultZoom(mDensity_);
			}
		}
		// Focus is requested twice, with direction hints down and then up, so the WebView asks for
		// focus as soon as it is set up.
		mWebView.requestFocus(View.FOCUS_DOWN);
		mWebView.requestFocus(View.FOCUS_UP);
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touch down and up take focus back only when the view has lost it, which keeps
				// the WebView able to receive key events for page inputs.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false leaves the event unconsumed, so the WebView's own touch
				// handling, such as scrolling and link taps, still runs.
				return false;
			}
		});

		// The client is installed after the settings and the listener, replacing any client set
		// earlier on this view.
		mWebView.setWebViewClient(mWebViewClient);

	}

	/**
	 * WebSettings properties initial
	 * 
	 * @param webSettings
	 */
	public static void initProperties(WebSettings webSettings) {
		// JavaScript must be on for the objects registered in addJavascriptInterface and for
		// executeJS to have any effect.
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setDatabaseEnabled(true);// 设置可以使用数据库
		webSettings.setDomStorageEnabled(true); // 开启DOM storage API
		webSettings.setPluginState(PluginState.ON);
		// 提高渲染优先级
		webSettings.setRenderPriority(RenderPriority.HIGH);
		// Databases go under the app-private "database" directory (mode 0 is MODE_PRIVATE);
		// mContext must have been set through initMContext, or this line throws
		// NullPointerException.
		webSettings.setDatabasePath(mContext.getDir("database", 0).getPath());
		// 使用缓存
		webSettings.setAppCacheEnabled(true);
		// 1024 * 1024 * 5 is 5,242,880 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5); // 设置缓存空间大小为5MB
	}

	/**
	 * 取消滚动条
	 * 
	 * @param mWebView
	 */
	public static void setNoScrollBar(WebView mWebView) {
		// A scale of 100 means 100 percent, so pages start unzoomed.
		mWebView.setInitialScale(100);
		// Overlay scrollbars are drawn on top of the content instead of taking space at its edges.
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setHorizontalScrollbarOverlay(true);
	}

	/**
	 * 当前窗口触发回调函数，进行JS调用
	 * 
	 * @param param
	 */
	public static void executeJS(String param) {
		// Targets whichever WebView WindowManager reports as current; any exception here,
		// including one from that lookup, is logged and swallowed, so callers get no sign of
		// failure.
		try {
			executeJS(param, WindowManager.getCurrentWebView());
		} catch (Exception e) {
			LogUtil.e(
					TAG,
					new StringBuilder()
							.append("Current Window Executes JS occurs errors:")
							.append(e.toString()).toString());
		}

	}

	/**
	 * 执行js方法
	 * 
	 * @param param
	 * @param mWebView
	 */
	public static void executeJS(final String param, final WebView mWebView) {
		try {
			// loadUrl has to run on the UI thread, so the call goes through
			// ActivityUtil.runOnUIThread with the static mContext.
			ActivityUtil.runOnUIThread(mContext, new Runnable() {
				@Override
				public void run() {
					// The URL is JAVASCRIPT_PREFIX, then param, then JAVASCRIPT_PARENTHESIS; with
					// param "onResume" the page evaluates the prefix, "onResume" and the
					// parenthesis constant, so param must be something those constants turn into
					// valid script.
					mWebView.loadUrl(new StringBuilder()
							.append(Constants.JAVASCRIPT_PREFIX).append(param)
							.append(Constants.JAVASCRIPT_PARENTHESIS)
							.toString());
				}
			});
		} catch (Exception e) {
			// Errors are logged with the same message as the one-argument overload and are not
			// rethrown.
			LogUtil.e(
					TAG,
					new StringBuilder()
							.append("Current Window Executes JS occurs errors:")
							.append(e.toString()).toString());
		}

	}

}
