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
import org.robolectric.shadows.ShadowSystemClock;

/** Starts MDMActivity as the launcher does and reads what the pages' WebViews were given. */
@RunWith(RobolectricTestRunner.class)
public abstract class MDMTestBase {
	protected MDMActivity activity;
	protected WebView root;

	@Before
	public void startApp() throws Exception {
		// WindowManager ignores a second open within a second; each test starts the app anew
		Field lastOpen = WindowManager.class.getDeclaredField("lastOpenTime");
		lastOpen.setAccessible(true);
		lastOpen.setLong(null, 0L);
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

	/** Lets the open-window guard of one second pass. */
	protected static void nextSecond() {
		ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1100));
		idle();
	}

	/** Runs the main looper until the condition holds, for work done on other threads. */
	protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
	}
}
