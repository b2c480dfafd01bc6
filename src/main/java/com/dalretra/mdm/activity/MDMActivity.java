/*
 * Starts the app: sets up shared helpers, puts a splash label into a full-screen RelativeLayout
 * and opens the root window on index.html. Back and menu keys go either to the window stack or,
 * when Constants.KEY_FLAG asks, to the page. A finished camera shot is passed to
 * CompressImageTask. rootLayout, splashContainer and the window collections are static, so other
 * classes reach them without holding this activity.
 */
package com.dalretra.mdm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretra.mdm.callback.CameraCallback;
import com.dalretra.mdm.component.CompressImageTask;
import com.dalretra.mdm.component.PopoverHandler;
import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 程序入口：显示启动页，打开根窗口 www/index.html
 */
public class MDMActivity extends Activity {
	/** 所有窗口的容器 */
	public static RelativeLayout rootLayout;
	/** 启动页，首页加载完成后移除 */
	public static TextView splashContainer;
	/** 是否从通知启动 */
	public static boolean fromNotification = false;
	/** 额外注册到每个WebView上的对象及其名称 */
	public static Object sharedObject;
	public static String sharedString;

	public Oauth2AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These helpers receive this activity before any view exists and before openWindow runs at
		// the end of this method.
		ResourcesUtil.init(this);
		PropertiesUtil.init(this);
		WebViewUtil.initMContext(this);
		WebViewUtil.initDensity(getResources().getDisplayMetrics().densityDpi);
		PopoverHandler.getInstance().setContext(this);
		MessageHandler.getInstance().setActivity(this);

		rootLayout = new RelativeLayout(this);
		splashContainer = new TextView(this);
		splashContainer.setText(getApplicationInfo().loadLabel(getPackageManager()));
		splashContainer.setGravity(Gravity.CENTER);
		splashContainer.setBackgroundColor(Color.WHITE);
		splashContainer.setTextColor(Color.BLACK);
		// The splash is added first, so views added later to rootLayout draw over it.
		rootLayout.addView(splashContainer, Constants.RELATIVE_FULL_SCREEN_PARAMS);
		setContentView(rootLayout);

		// 新的界面从空的窗口栈开始
		WindowManager.windowStack.clear();
		// These collections are static and outlive an activity instance, so without clearing them
		// a recreated activity would see windows of the old one.
		WindowManager.windowMap.clear();
		new WindowManager(this).openWindow("root", 0, "index.html", "", 0, 0,
				0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constants.KEY_FLAG == 1) {
				reportKey(0);
			} else {
				new WindowManager(this, WindowManager.getCurrentWebView())
						.handleBackKey("");
			}
			// Consuming the back key here keeps the activity from finishing on its own.
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_MENU && Constants.KEY_FLAG == 2) {
			reportKey(1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 页面通过mapKeyCode接管的按键交给页面处理 */
	private void reportKey(int key) {
		// With OBJECT_PREFIX "mdm" and key 0, this runs javascript:window.mdmOnKeyPressed(0).
		WebViewUtil.executeJS("javascript:window." + Constants.OBJECT_PREFIX
				+ "OnKeyPressed(" + key + ")");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful capture for the request code that CameraCallback used is compressed;
		// the file is the static path set by CameraCallback.open.
		if (requestCode == CameraCallback.REQUEST_TAKE_PHOTO
				&& resultCode == RESULT_OK) {
			new CompressImageTask(this, CameraCallback.photoPath).execute();
		}
	}
}
