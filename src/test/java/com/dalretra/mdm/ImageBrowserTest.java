/*
 * Checks the ImageBrowser bridge. open starts ImageBrowseActivity, which the test builds from the
 * started intent in mode 1 (single image), 2 (pager) or 3 (grid), while pick starts it with no
 * content. Each test image is a temporary PNG whose width, 8 + i, shows which one was loaded.
 * Further cases are a one-URL pager falling back to the single view, an index past the list
 * starting nothing, and failed loads.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.mdm.activity.ImageBrowseActivity;
import com.dalretra.mdm.callback.ImageBrowseCallback;
import com.dalretra.mdm.view.SuperImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The page's ImageBrowser object. */
public class ImageBrowserTest extends MDMTestBase {

	private String[] images(int count) throws Exception {
		String[] urls = new String[count];
		for (int i = 0; i < count; i++) {
			File file = File.createTempFile("img" + i, ".png");
			// The width 8 + i encodes the index, so a loaded image 9 pixels wide is image 1.
			ImageIO.write(new BufferedImage(8 + i, 8, BufferedImage.TYPE_INT_RGB), "png", file);
			urls[i] = "file://" + file.getPath();
		}
		return urls;
	}

	private ImageBrowseActivity open(String[] urls, String index, int mode) {
		((ImageBrowseCallback) bridge(root, "ImageBrowser")).open(urls, index, mode);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The intent is only recorded under Robolectric, so the activity is built and set up from
		// it by hand.
		return Robolectric.buildActivity(ImageBrowseActivity.class, started).setup().get();
	}

	private static View content(Activity browser) {
		// Returns the first child of the content frame, the layout the activity set, or null when
		// no content was set.
		return ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Image i of images() is 8 + i pixels wide. */
	private static int width(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private static int id(String name) {
		// Looks up a view id by resource name through ResourcesUtil, because the layouts' ids are
		// resolved at run time.
		return com.dalretra.mdm.util.ResourcesUtil.getIDResIndentifier(name);
	}

	@Test
	public void singlePagerAndGridModes() throws Exception {
		String[] urls = images(3);
		ImageBrowseActivity single = open(urls, "1", 1);
		SuperImageView image = (SuperImageView) content(single).findViewById(id("image_view"));
		// The loading dialog stays up while the image loads off the main thread. Its closing marks
		// the end of the load.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		// Index "1" selected the second image, which is 9 pixels wide.
		assertEquals(9, width(image));
		// The back button finishes the browser with RESULT_OK.
		content(single).findViewById(id("return_back")).performClick();
		assertTrue(single.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());

		ImageBrowseActivity pager = open(urls, "0", 2);
		ViewPager viewPager = (ViewPager) content(pager).findViewById(id("pager"));
		assertEquals(3, viewPager.getAdapter().getCount());
		viewPager.setCurrentItem(2);
		// The counter is 1-based, so item 2 of 3 shows "3/3".
		assertEquals("3/3", ((TextView) content(pager).findViewById(id("text_net_middle"))).getText());

		ImageBrowseActivity grid = open(urls, "0", 3);
		GridView gridView = (GridView) content(grid).findViewById(id("gridview"));
		assertEquals(3, gridView.getAdapter().getCount());
		// Tapping grid item 2 replaces the grid with a single image view that shows image 2, 10
		// pixels wide.
		gridView.performItemClick(null, 2, 2);
		ImageView tapped = (ImageView) content(grid).findViewById(id("image_view"));
		waitFor(() -> tapped.getDrawable() != null);
		assertEquals(10, width(tapped));
		assertNull(content(grid).findViewById(id("gridview")));
	}

	@Test
	public void oneUrlIsSingleIndexPastListStartsNothingPickStaysEmpty() throws Exception {
		ImageBrowseActivity browser = open(images(1), "0", 2);
		// A single URL in pager mode still gets the single-image layout.
		assertNotNull(content(browser).findViewById(id("image_view")));
		((ImageBrowseCallback) bridge(root, "ImageBrowser")).open(images(2), "2", 1);
		// Index 2 of a two-item list starts no activity at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
		((ImageBrowseCallback) bridge(root, "ImageBrowser")).pick();
		Activity picked = Robolectric.buildActivity(ImageBrowseActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// Started by pick, the browser sets no content view.
		assertNull(content(picked));
	}

	@Test
	public void failedLoadsShowPlaceholderAndCloseDialog() throws Exception {
		String missing = "file:///nothere/none.png";
		ImageBrowseActivity single = open(new String[] { missing }, "0", 1);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertFalse(loading.isShowing());
		// The single view reports a failed load with this toast and also closes its dialog.
		assertEquals("图片无法加载!", ShadowToast.getTextOfLatestToast());

		ImageBrowseActivity pager = open(new String[] { missing, missing }, "0", 2);
		ViewPager viewPager = (ViewPager) content(pager).findViewById(id("pager"));
		// The first page is a group whose first child is the image view. Its second child is
		// checked below.
		ImageView page = (ImageView) ((ViewGroup) viewPager.getChildAt(0)).getChildAt(0);
		waitFor(() -> page.getDrawable() != null);
		// A failed page load shows the img_loading_error drawable, and the page's second child is
		// set to GONE.
		assertEquals(com.dalretra.mdm.util.ResourcesUtil.getDrawResIndentifier("img_loading_error"),
				shadowOf(page.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, ((ViewGroup) viewPager.getChildAt(0)).getChildAt(1).getVisibility());
	}
}
