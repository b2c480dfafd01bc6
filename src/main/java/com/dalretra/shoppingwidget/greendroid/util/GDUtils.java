/*
 * Holds one process-wide bitmap cache keyed by URL, created lazily on first request.
 * ImageCache.get returns a cached bitmap, or loads one through FileUtils.getBitmap. URLs that
 * StringUtil.isHttpUrl accepts are loaded only when fromNetwork is true, and only successful loads
 * are stored.
 */
package com.dalretra.shoppingwidget.greendroid.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalretra.mdm.util.FileUtils;
import com.dalretra.mdm.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class GDUtils {
	private static ImageCache imageCache;

	/**
	 * The method is synchronized, so concurrent first calls still create a single cache.
	 */
	public static synchronized ImageCache getImageCache(Context context) {
		if (imageCache == null) {
			// The cache keeps the application context rather than the caller's, so the long-lived
			// singleton does not hold on to an activity.
			imageCache = new ImageCache(context.getApplicationContext());
		}
		return imageCache;
	}

	/**
	 * 按地址缓存的图片；未缓存的本地图片(及fromNetwork时的网络图片)读取后放入缓存
	 */
	public static class ImageCache {
		private final Context context;
		private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

		ImageCache(Context context) {
			this.context = context;
		}

		public synchronized Bitmap get(String url, boolean fromNetwork) {
			Bitmap bitmap = cache.get(url);
			// For example, an uncached http URL with fromNetwork false returns null without any
			// load. A load that returns null is not cached, so it is tried again on the next call.
			if (bitmap == null && (fromNetwork || !StringUtil.isHttpUrl(url))) {
				bitmap = FileUtils.getBitmap(context, url);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
			}
			return bitmap;
		}
	}
}
