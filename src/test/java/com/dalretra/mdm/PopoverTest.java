/*
 * Drives popovers and pull-to-refresh through the Window bridge objects of the root page and of a
 * popover's own page, then checks the resulting views, layout parameters and scripts loaded into
 * web views. show opens a popover from the root page's bridge, lets the main looper run, and looks
 * the popover up by name in the current window, so later assertions see the laid-out PopoverVO.
 * The pull test touches the PullToRefreshWebView directly and reads its header and footer
 * LoadingLayouts, whose first child is the label TextView.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalretra.mdm.callback.WindowCallback;
import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.model.PopoverVO;
import com.dalretra.mdm.view.PullToRefreshWebView;

import org.junit.Test;

/** Popovers and pull-to-refresh, from the pages' Window objects. */
public class PopoverTest extends MDMTestBase {

	private PopoverVO show(String name, String url) {
		((WindowCallback) bridge(root, "Window")).showPopover(name, "", "", "", 10, 200, 5,
				300, 0, url);
		// The popover is added on a later looper turn, so without idling the lookup would run
		// before it exists.
		idle();
		return WindowManager.getPopoverByName(name, WindowManager.getCurrentWindow());
	}

	@Test
	public void popoversShowReuseMoveScriptWalkAndClose() {
		PopoverVO pop = show("pop", "pop.html");
		assertEquals("file:///android_asset/www/pop.html", shadowOf(pop.webView).getLastLoadedUrl());
		assertSame(WindowManager.getCurrentLayout(), pop.pullView.getParent());
		assertNotNull(bridge(pop.webView, "Window"));
		// Showing an existing name again hands back the same PopoverVO instead of adding a second
		// one, so only pop2 raises the count to 2.
		assertSame(pop, show("pop", "other.html"));
		PopoverVO pop2 = show("pop2", "pop2.html");
		assertEquals(2, WindowManager.getCurrentWindow().getPopovers().size());

		WindowCallback window = bridge(root, "Window");
		// Moves and resizes pop: the test reads top margin 20, height 100 and width 320 from its
		// RelativeLayout params, while pop2 and the root view stay in the same layout.
		window.showPopoverMenu("pop", 20, 100, 0, 320);
		idle();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pop.pullView.getLayoutParams();
		assertEquals(20, params.topMargin);
		assertEquals(100, params.height);
		assertEquals(320, params.width);
		assertSame(WindowManager.getCurrentLayout(), pop2.pullView.getParent());
		assertSame(WindowManager.getCurrentLayout(), root.getParent());

		window.sendPopoverScript("", "pop", "refresh()");
		assertEquals("javascript:refresh()", lastJs(pop.webView));
		// Two history entries give goBack and goForward something to act on; the shadow counts
		// each call once, whether the window name is empty or "root".
		shadowOf(pop.webView).pushEntryToHistory("file:///android_asset/www/pop.html");
		shadowOf(pop.webView).pushEntryToHistory("file:///android_asset/www/next.html");
		window.goBackWebView("", "pop");
		window.goForwardWebView("root", "pop");
		assertEquals(1, shadowOf(pop.webView).getGoBackInvocations());
		assertEquals(1, shadowOf(pop.webView).getGoForwardInvocations());

		// Sending the popover's name here closes it: its view is detached and the name no longer
		// resolves in the current window.
		window.sendWindowMessage("pop");
		idle();
		assertNull(pop.pullView.getParent());
		assertNull(WindowManager.getPopoverByName("pop", WindowManager.getCurrentWindow()));
		// Repeating both calls for a popover that is already closed must pass without an
		// exception.
		window.goBackWebView("", "pop");
		window.sendWindowMessage("pop");
		idle();
		try {
			// An empty popover name is rejected with an exception rather than treated as not
			// found.
			WindowManager.getPopoverByName("", WindowManager.getCurrentWindow());
			throw new AssertionError("empty name accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	private static void touch(View view, int action, float y) {
		// Down time 0 and the current uptime stamp the event at x 10 and the given y; it goes back
		// to the pool after dispatch.
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static CharSequence label(PullToRefreshWebView.LoadingLayout layout) {
		return ((TextView) layout.getChildAt(0)).getText();
	}

	@Test
	public void pullToRefreshShowsLabelsNotifiesAndCompletes() {
		PopoverVO pop = show("list", "list.html");
		PullToRefreshWebView ptr = pop.pullView;
		WindowCallback window = bridge(pop.webView, "Window");
		// not allowed yet: a pull shows nothing
		touch(ptr, MotionEvent.ACTION_DOWN, 0);
		touch(ptr, MotionEvent.ACTION_MOVE, 500);
		touch(ptr, MotionEvent.ACTION_UP, 500);
		assertEquals(View.GONE, ptr.headerLayout.getVisibility());

		// Pulling is switched on from the popover's own page; selector "0" addresses the header
		// and "1" the footer, so the colour and labels set here reach only the header.
		window.enablePullToRefresh("1");
		window.setPullColor("0", "#336699", "0");
		window.setPullParams("0", "{\"textColor\":\"#FFFFFF\",\"levelText\":\"today\","
				+ "\"pullToReloadText\":\"pull me\",\"releaseToReloadText\":\"let go\","
				+ "\"loadingText\":\"loading\"}");
		window.setNotifyEnabled("0", "1");
		// The colour string "#336699" comes back as the opaque value 0xFF336699.
		assertEquals(0xFF336699, ((ColorDrawable) ptr.headerLayout.getBackground()).getColor());
		touch(ptr, MotionEvent.ACTION_DOWN, 0);
		// A 20-pixel move already shows the header with the pull label; moving on to 500 switches
		// it to the release label, and lifting there starts loading.
		touch(ptr, MotionEvent.ACTION_MOVE, 20);
		assertEquals(View.VISIBLE, ptr.headerLayout.getVisibility());
		assertEquals("pull me", label(ptr.headerLayout));
		assertEquals(0xFFFFFFFF, ((TextView) ptr.headerLayout.getChildAt(0)).getCurrentTextColor());
		touch(ptr, MotionEvent.ACTION_MOVE, 500);
		assertEquals("let go", label(ptr.headerLayout));
		touch(ptr, MotionEvent.ACTION_UP, 500);
		assertEquals("loading", label(ptr.headerLayout));
		// With notification enabled, the release reports state 2 to the page as
		// Window.onBounceStateChange(0, 2).
		assertEquals(callback("Window.onBounceStateChange(0, 2)"), lastJs(pop.webView));
		// The loading label stays until completePull is called, which hides the header again.
		window.completePull("0");
		assertEquals(View.GONE, ptr.headerLayout.getVisibility());

		// a short pull springs back without refreshing
		touch(ptr, MotionEvent.ACTION_DOWN, 0);
		touch(ptr, MotionEvent.ACTION_MOVE, 20);
		// Lifting at 20 pixels, short of the 500-pixel pull that refreshed above, hides the header
		// without loading.
		touch(ptr, MotionEvent.ACTION_UP, 20);
		assertEquals(View.GONE, ptr.headerLayout.getVisibility());

		// pulling up at the bottom uses the footer; labels without a colour keep it
		window.setPullColor("1", "#000000", "0");
		window.setPullParams("1", "{\"releaseToReloadText\":\"more\",\"loadingText\":\"wait\"}");
		// Down at y 500 and a move to 0 is an upward pull, so the footer appears instead of the
		// header.
		touch(ptr, MotionEvent.ACTION_DOWN, 500);
		touch(ptr, MotionEvent.ACTION_MOVE, 0);
		assertEquals(View.VISIBLE, ptr.footerLayout.getVisibility());
		touch(ptr, MotionEvent.ACTION_UP, 0);
		assertEquals("wait", label(ptr.footerLayout));
		window.completePull("1");

		// After disablePull, the same 500-pixel pull that refreshed earlier shows nothing.
		window.disablePull("0");
		touch(ptr, MotionEvent.ACTION_DOWN, 0);
		touch(ptr, MotionEvent.ACTION_MOVE, 500);
		assertEquals(View.GONE, ptr.headerLayout.getVisibility());

		((WindowCallback) bridge(root, "Window")).showSubWebView("1", "", "index.html", "", 0, 50);
		// The sub web view is added after the pull view; bringing the pull view to the front makes
		// it the layout's last child again.
		window.bringPullViewToFront();
		RelativeLayout layout = WindowManager.getCurrentLayout();
		assertSame(ptr, layout.getChildAt(layout.getChildCount() - 1));
		// The animation set is built first, a 1.5 scale is added to it, and starting it leaves an
		// animation with a positive duration on the pull view.
		window.initAnimationSet();
		window.addScaleAnimation(1.5f, 1.5f, 0);
		window.startPullAnimation();
		assertNotNull(ptr.getAnimation());
		assertTrue(ptr.getAnimation().getDuration() > 0);
	}
}
