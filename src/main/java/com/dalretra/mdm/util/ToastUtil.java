/*
 * Shows the given string resource as a short toast on the given context.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void promptShortTime(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
