/*
 * Checks the Window bridge's dialogs under Robolectric: a toast, an alert that closeDialog
 * dismisses, and the index each confirm-dialog button reports. It also checks the action sheet,
 * which reports the tapped item and then opens its URL. ShadowAlertDialog gives access to the
 * latest dialog's buttons and items.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalretra.mdm.callback.WindowCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Dialogs, from the page's Window object. */
public class DialogTest extends MDMTestBase {

	@Test
	public void toastAlertAndClose() {
		WindowCallback window = bridge(root, "Window");
		window.showToast("0", 0, "saved", 1000);
		// The toast and the alert are posted to the main looper, so it must run before either can
		// be seen.
		idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		window.showAlert("Title", "Body", "OK");
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(alert).getTitle().toString());
		assertEquals("Body", shadowOf(alert).getMessage().toString());
		assertTrue(alert.isShowing());
		window.closeDialog();
		idle();
		assertFalse(alert.isShowing());
	}

	@Test
	public void confirmReportsTheButton() {
		WindowCallback window = bridge(root, "Window");
		// With two labels, the negative button stands for the second one and reports '1'. With a
		// single label, the positive button reports '0'.
		window.showConfirmDialog("Sure?", "Delete it", new String[] { "Yes", "No" });
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Both confirm callbacks share the leading '' and 2; only the index at the end changes
		// with the button.
		assertEquals(callback("Window.cbConfirm('', 2, '1')"), lastJs(root));
		window.showConfirmDialog("Note", "Done", new String[] { "OK" });
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(callback("Window.cbConfirm('', 2, '0')"), lastJs(root));
	}

	@Test
	public void actionSheetReportsItemThenOpensUrl() {
		WindowCallback window = bridge(root, "Window");
		window.showActionSheet("http://example.com/item", "Cancel", new String[] { "A", "B" });
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking item 1 ("B") reports index '1' and also starts an ACTION_VIEW intent for the
		// URL given to showActionSheet.
		shadowOf(sheet).clickOnItem(1);
		assertEquals(callback("Window.cbActionSheet('', 2, '1')"), lastJs(root));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.com/item", opened.getDataString());

		window.showActionSheet("http://example.com/item", "Cancel", new String[] { "A" });
		sheet = ShadowAlertDialog.getLatestAlertDialog();
		// The sheet's Cancel button sits on the negative slot. idle lets the dismissal run before
		// the check.
		sheet.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(sheet.isShowing());
	}
}
