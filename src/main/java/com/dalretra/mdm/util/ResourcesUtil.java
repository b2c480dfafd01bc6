/*
 * Finds resource ids by type and name in the app's own package, using the context stored by init,
 * which must be called before any lookup.
 */
package com.dalretra.mdm.util;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourcesUtil {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}

	private static int getIdentifier(String name, String type) {
		// Returns 0 when no such resource exists, for example a layout name with a typo.
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	public static int getStringResIndentifier(String name) {
		return getIdentifier(name, "string");
	}

	public static int getAnimResIndentifier(String name) {
		return getIdentifier(name, "anim");
	}

	public static int getDimenIndentifier(String name) {
		return getIdentifier(name, "dimen");
	}

	public static int getDrawResIndentifier(String name) {
		return getIdentifier(name, "drawable");
	}

	public static int getIDResIndentifier(String name) {
		return getIdentifier(name, "id");
	}

	public static int getLayoutResIndentifier(String name) {
		return getIdentifier(name, "layout");
	}
}
