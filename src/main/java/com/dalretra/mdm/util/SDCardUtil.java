/*
 * Returns the external storage root path, read from Environment on every call.
 */
package com.dalretra.mdm.util;

import android.os.Environment;

public class SDCardUtil {

	/** SD卡根目录，不带末尾的分隔符 */
	public static String getSDCardDir() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
