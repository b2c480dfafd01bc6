package com.dalretra.mdm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.util.Constants;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MDMActivity as the launcher does and reads what the pages' WebViews were given. */
@RunWith(RobolectricTestRunner.class)
public abstract class MDMTestBase {
	protected MDMActivity activity;
	protected WebView root;

	@Before
	public void startApp() throws Exception {
		nextSecond();
		activity = Robolectric.buildActivity(MDMActivity.class).setup().get();
		root = WindowManager.getCurrentWebView();
		finishLoading(root);
	}

	/** Plays the host's part: the page in the WebView has loaded. */
	protected static void finishLoading(WebView webView) {
		shadowOf(webView).getWebViewClient().onPageFinished(webView,
				shadowOf(webView).getLastLoadedUrl());
		idle();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T bridge(WebView webView, String name) {
		return (T) shadowOf(webView).getJavascriptInterface(Constants.OBJECT_PREFIX + name);
	}

	/** The last URL or script the WebView was given. */
	protected static String lastJs(WebView webView) {
		idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	protected static String callback(String call) {
		return Constants.JAVASCRIPT_PREFIX + Constants.JS_OBJECT_PREFIX + call
				+ Constants.JAVASCRIPT_PARENTHESIS;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** WindowManager ignores a second open within a second: lets the next open pass at once. */
	protected static void nextSecond() throws Exception {
		Field lastOpen = WindowManager.class.getDeclaredField("lastOpenTime");
		lastOpen.setAccessible(true);
		lastOpen.setLong(null, 0L);
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
	}
}
