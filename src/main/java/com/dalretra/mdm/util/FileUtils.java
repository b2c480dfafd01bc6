/*
 * Maps page-style paths to real locations and reads whole files from assets, external storage or
 * the network into memory. Read failures are logged rather than thrown, and come back as "" for
 * text or null for bytes and bitmaps.
 */
package com.dalretra.mdm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FileUtils {
	private static final String TAG = FileUtils.class.getSimpleName();

	/** 把页面传入的路径(box://、widget://或绝对路径)转为可写文件的绝对路径 */
	public static String generalFilePath(String path) {
		if (StringUtil.isWidgetRoot(path)) {
			return SDCardUtil.getSDCardDir() + "/mdm/widget/"
					+ path.substring(StringUtil.WIDGET_ROOT.length());
		}
		return StringUtil.handleBoxPath(path);
	}

	public static String getFromAssets(String fileName, Context context) {
		byte[] data = getByteFromAssets(fileName, context);
		// The bytes are decoded with the platform default charset.
		return data == null ? "" : new String(data);
	}

	public static String getFromSDcard(String filePath) {
		try {
			return new String(readAll(new FileInputStream(filePath)));
		} catch (IOException e) {
			LogUtil.e(TAG, "read " + filePath + " occurs errors:" + e);
			return "";
		}
	}

	public static byte[] getByteFromAssets(String fileName, Context context) {
		try {
			return readAll(context.getAssets().open(fileName));
		} catch (IOException e) {
			LogUtil.e(TAG, "read asset " + fileName + " occurs errors:" + e);
			return null;
		}
	}

	/** 按路径类型读取图片：网络地址、widget://(assets)、box://或绝对路径 */
	public static Bitmap getBitmap(Context context, String path) {
		try {
			byte[] data;
			if (StringUtil.isHttpUrl(path)) {
				// This is a blocking network read on the calling thread.
				data = readAll(new URL(path).openStream());
			} else if (StringUtil.isWidgetRoot(path)) {
				data = getByteFromAssets(StringUtil.absoluteWidgetPath(path), context);
			} else {
				data = readAll(new FileInputStream(StringUtil.handleBoxPath(path)));
			}
			// decodeByteArray returns null for bytes that are not an image.
			return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			LogUtil.e(TAG, "load bitmap " + path + " occurs errors:" + e);
			return null;
		}
	}

	/**
	 * Reads until end of stream in 4 KB chunks, and closes the stream even when a read throws.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			is.close();
		}
	}
}
