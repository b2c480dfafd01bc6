/*
 * Stores and reads int values in a given SharedPreferences file.
 */
package com.dalretra.mdm.component;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsUtil {
	
	public static void saveInt(SharedPreferences sp, String key, int value) {
		// String.valueOf of an int is never empty, so only a null or empty key skips the write.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(String.valueOf(value))) {
			return;
		} else {
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	
	public static int loadInt(SharedPreferences sp, String key) {
		// A missing key returns 0, the same as a stored 0.
		int value = sp.getInt(key, 0);
		return value;
	}

}
