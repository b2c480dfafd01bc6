package com.dalretra.mdm;

import static org.robolectric.Shadows.shadowOf;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.util.Constants;

import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app (README: mvn -q test-compile exec:exec@start): MDMActivity under Robolectric, the
 * root page's load finished as the host would, then prints what a user would see.
 */
public class Start extends MDMTestBase {

	@Test
	public void start() {
		System.out.println("window stack: " + WindowManager.windowStack);
		System.out.println("root window URL: " + shadowOf(root).getLastLoadedUrl());
		Map<String, Object> objects = ReflectionHelpers.getField(shadowOf(root), "javascriptInterfaces");
		System.out.println("bridge objects (prefix " + Constants.OBJECT_PREFIX + "): "
				+ new TreeSet<String>(objects.keySet()));
		System.out.println("splash gone: " + (MDMActivity.splashContainer.getParent() == null));
	}
}
