/*
 * Drives window handling through each page's Window bridge: opening and stacking windows, going
 * back by one step or by name, the back key and the exit dialog, URL resolution, sub web views
 * next to the main one, scripts sent across windows, and key mapping and load helpers. open moves
 * the clock on, opens from the given page and finishes loading local pages by hand, so each test
 * starts from the root window and grows the stack from there.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.callback.WindowCallback;
import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.util.SDCardUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Windows, sub views, window scripts, page helpers, from the page's Window object. */
public class WindowTest extends MDMTestBase {

	private WebView open(WebView from, String name, String url) throws Exception {
		// Moving the clock on first avoids the rule, checked further down, that drops a second
		// open within a second.
		nextSecond();
		WindowCallback window = bridge(from, "Window");
		window.openWindow(name, 0, url, "", 0, 0, 0, 0);
		WebView opened = WindowManager.getCurrentWebView();
		// Only local pages are finished by hand; the http page is left as it is.
		if (!url.startsWith("http")) {
			finishLoading(opened);
		}
		return opened;
	}

	@Test
	public void windowsOpenStackAndGoBack() throws Exception {
		WebView page2 = open(root, "page2", "page2.html");
		assertEquals("file:///android_asset/www/page2.html", shadowOf(page2).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page2.getVisibility());
		WebView deep = open(page2, "deep", "/sub/a.html");
		assertEquals("file:///android_asset/www/sub/a.html", shadowOf(deep).getLastLoadedUrl());
		// A relative URL is taken against the opening page: from www/sub/a.html, ../b.html gives
		// www/b.html.
		WebView up = open(deep, "up", "../b.html");
		assertEquals("file:///android_asset/www/b.html", shadowOf(up).getLastLoadedUrl());
		WebView web = open(up, "web", "http://example.com/p?q=1");
		assertEquals("http://example.com/p?q=1", shadowOf(web).getLastLoadedUrl());
		assertEquals("[root, page2, deep, up, web]", WindowManager.windowStack.toString());

		// a second open within a second is ignored
		((WindowCallback) bridge(web, "Window")).openWindow("x", 0, "x.html", "", 0, 0, 0, 0);
		// The x window never appears, so the stack keeps its five entries.
		assertEquals(5, WindowManager.windowStack.size());

		((WindowCallback) bridge(web, "Window")).goBack();
		assertEquals("[root, page2, deep, up]", WindowManager.windowStack.toString());
		((WindowCallback) bridge(up, "Window")).goBackTo("page2");
		assertEquals("[root, page2]", WindowManager.windowStack.toString());
		// Going back to a named window pops everything above it and runs onResume() in the page
		// that is on top again.
		assertEquals("javascript:(function(){javascript:onResume()})()", lastJs(page2));
		assertSame(page2, WindowManager.getCurrentWebView());
		assertTrue(page2.getSettings().getJavaScriptEnabled());

		// the back key pops, and at the root asks before exiting
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[root]", WindowManager.windowStack.toString());
		// A second back press at the root does not finish the activity but opens the confirm
		// dialog; only its positive button, once the looper runs, finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗？", shadowOf(exit).getTitle().toString());
		assertFalse(activity.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void goBackAtRootExits() {
		((WindowCallback) bridge(root, "Window")).goBack();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void popToNameDeepInStack() throws Exception {
		WebView a = open(root, "a", "a.html?cat=3");
		WebView b = open(a, "b", "b.html?id=7");
		WebView c = open(b, "c", "c.html");
		WindowCallback window = bridge(c, "Window");
		// a name not in the stack leaves the windows as they are
		window.goBackTo("lists");
		assertEquals("[root, a, b, c]", WindowManager.windowStack.toString());
		// After the unknown name, the current layout is still attached under rootLayout.
		assertSame(MDMActivity.rootLayout, WindowManager.getCurrentLayout().getParent());
		// the page's query is that of the window now on top
		window.goBackTo("a");
		// getUrlQuery reads the query of a's URL, a.html?cat=3, even though the call goes through
		// c's bridge.
		assertEquals("cat=3", window.getUrlQuery());
		window.goBackTo("root");
		assertEquals("[root]", WindowManager.windowStack.toString());
		// After popping back to root, its layout is the top child of rootLayout.
		assertSame(WindowManager.getCurrentLayout(),
				MDMActivity.rootLayout.getChildAt(MDMActivity.rootLayout.getChildCount() - 1));
		// the root window gets its sub views again after going back
		window.showSubWebView("1", "", "index.html", "", 0, 50);
		assertSame(WindowManager.getCurrentLayout(), WindowManager.getCurrentWindow()
				.getPrimaryWebView().getParent());
	}

	@Test
	public void resolveUrlForms() {
		assertEquals("file:///android_asset/www/p.html", WindowManager.resolveUrl("p.html"));
		assertEquals("file:///android_asset/www/d/p.html", WindowManager.resolveUrl("/d/p.html"));
		assertEquals("file:///android_asset/p.html", WindowManager.resolveUrl("../p.html"));
		try {
			WindowManager.resolveUrl("");
			throw new AssertionError("empty url accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void subViewsLoadPageWithContentAndReportOnloadAndOnshow() {
		WindowCallback window = bridge(root, "Window");
		// Selector "1" fills the primary view and "2" the tertiary one; the last argument is the
		// height, so the bottom view gets 40.
		window.showSubWebView("1", "", "index.html", "<p>top</p>", 0, 60);
		window.showSubWebView("2", "", "index.html", "<p>bottom</p>", 0, 40);
		WebView top = WindowManager.getCurrentWindow().getPrimaryWebView();
		WebView bottom = WindowManager.getCurrentWindow().getTertiaryWebView();
		assertSame(WindowManager.getCurrentLayout(), top.getParent());
		assertSame(WindowManager.getCurrentLayout(), bottom.getParent());
		assertEquals("file:///android_asset/www/", shadowOf(top).getLastLoadDataWithBaseURL().baseUrl);
		String data = shadowOf(bottom).getLastLoadDataWithBaseURL().data;
		// The given content is wrapped into a full HTML document and loaded with www/ as its base
		// URL.
		assertTrue(data, data.startsWith("<!DOCTYPE html>") && data.endsWith("<p>bottom</p></body></html>"));
		assertEquals(40, bottom.getLayoutParams().height);

		shadowOf(top).getWebViewClient().onPageFinished(top, "file:///android_asset/www/index.html");
		// The sub view's load finish is reported to the main page as mdmOnload with the view's
		// number.
		assertEquals("javascript:(function(){javascript:window.mdmOnload(1)})()", lastJs(root));
		top.setVisibility(View.GONE);
		// showWebView makes the hidden view visible again and tells the page through mdmOnshow(1).
		window.showWebView("1");
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals("javascript:(function(){javascript:window.mdmOnshow(1)})()", lastJs(root));

		// a page outside the app's pages is refused
		window.showSubWebView("1", "", SDCardUtil.getSDCardDir() + "/x.html", "", 0, 60);
		// The refused page leaves the earlier primary view in place.
		assertSame(top, WindowManager.getCurrentWindow().getPrimaryWebView());
	}

	@Test
	public void windowScriptsLandInNamedViews() throws Exception {
		WindowCallback window = bridge(root, "Window");
		window.showSubWebView("1", "", "index.html", "", 0, 60);
		window.showSubWebView("2", "", "index.html", "", 0, 60);
		WebView page2 = open(root, "page2", "page2.html");
		WindowCallback window2 = bridge(page2, "Window");
		// The second argument picks the target view by number: 0 the main page, 1 the primary and
		// 2 the tertiary sub view; an empty window name means the sending page's own window.
		window2.sendWindowScript("root", "0", "main()");
		window2.sendWindowScript("root", "1", "top()");
		window2.sendWindowScript("root", "2", "bottom()");
		window2.sendWindowScript("", "0", "self()");
		assertEquals("javascript:main()", lastJs(root));
		assertEquals("javascript:top()", lastJs(WindowManager.getWindowByName("root").getPrimaryWebView()));
		assertEquals("javascript:bottom()", lastJs(WindowManager.getWindowByName("root").getTertiaryWebView()));
		assertEquals("javascript:self()", lastJs(page2));
	}

	@Test
	public void pageHelpers() {
		WindowCallback window = bridge(root, "Window");
		shadowOf(root).getWebViewClient().onPageFinished(root, "file:///android_asset/www/index.html?id=7&n=a");
		assertEquals("id=7&n=a", window.getUrlQuery());

		// Mapping the back key (0) returns its key code 4, and while it is mapped a back press
		// goes to the page as mdmOnKeyPressed(0) instead of leaving the window.
		assertEquals(4, window.mapKeyCode(0, 1));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:(function(){javascript:window.mdmOnKeyPressed(0)})()", lastJs(root));
		assertEquals(82, window.mapKeyCode(1, 1));
		// Index 1 gives the menu key code 82; mapKeyCode(0, 0) undoes the back mapping and returns
		// -1, so the next back press at the root shows the exit dialog again.
		assertEquals(-1, window.mapKeyCode(0, 0));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

		root.setVisibility(View.GONE);
		MDMActivity.rootLayout.addView(MDMActivity.splashContainer);
		// onFinishLoading shows the root view again and removes the splash container from
		// rootLayout.
		window.onFinishLoading();
		assertEquals(View.VISIBLE, root.getVisibility());
		assertNull(MDMActivity.splashContainer.getParent());
	}
}
