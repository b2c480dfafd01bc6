/*
 * Runs a task on the UI thread of a context that must be an Activity.
 */
package com.dalretra.mdm.util;

import android.app.Activity;
import android.content.Context;

public class ActivityUtil {

	public static void runOnUIThread(Context context, Runnable runnable) {
		((Activity) context).runOnUiThread(runnable);
	}
}
