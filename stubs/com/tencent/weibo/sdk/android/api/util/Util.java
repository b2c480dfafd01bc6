/* Stand-in for the Tencent Weibo SDK's util (com.tencent.weibo.sdk.android.api.util.Util), which no registry serves: only the member this app calls. */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {

	/** Keeps a value in the app's shared preferences. */
	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences("ANDROID_SDK", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
