/*
 * Checks the state right after start-up: the window stack holds only root, the root page loaded
 * index.html from the bundled assets with a bridge object for every listed name, the splash
 * container is detached, and the current layout is rootLayout's first child.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.callback.WindowCallback;
import com.dalretra.mdm.component.WindowManager;

import org.junit.Test;

public class StartTest extends MDMTestBase {

	@Test
	public void startOpensRootWindowWithBridgesAndRemovesSplash() {
		assertEquals("[root]", WindowManager.windowStack.toString());
		assertEquals("file:///android_asset/www/index.html",
				org.robolectric.Shadows.shadowOf(root).getLastLoadedUrl());
		assertTrue(bridge(root, "Window") instanceof WindowCallback);
		for (String name : new String[] { "Device", "FileMgr", "Sqlite", "ImageBrowser",
				"XmlHttpMgr", "DownloaderMgr", "Camera", "Location", "BaiduMap", "Wechat",
				"SocialShare", "Weibo", "Player" }) {
			// The name doubles as the failure message, so a missing bridge is reported by name.
			assertNotNull(name, bridge(root, name));
		}
		assertNull(MDMActivity.splashContainer.getParent());
		assertEquals(View.VISIBLE, root.getVisibility());
		assertEquals(WindowManager.getCurrentLayout(), MDMActivity.rootLayout.getChildAt(0));
	}
}
