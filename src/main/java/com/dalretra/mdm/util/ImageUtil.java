/*
 * Turns bitmaps into PNG bytes, and rewrites photo files so that their pixels stand upright
 * according to their EXIF orientation.
 */
package com.dalretra.mdm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	private static final String TAG = ImageUtil.class.getSimpleName();

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling after compress is fine because the bytes are already written; the caller must
		// not use bmp afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/** 按EXIF方向旋转图片，并以JPEG压缩写回原文件 */
	public static void rotateMatrixBitmap(String filePath) {
		try {
			int degree = 0;
			// Any other orientation, including mirrored ones or a missing tag, leaves degree at 0,
			// yet the file is still re-encoded below.
			switch (new ExifInterface(filePath).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			// A file that cannot be decoded is left untouched.
			if (bitmap == null) {
				return;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			// This overwrites the source file, and the new JPEG carries no EXIF orientation, so a
			// second call does not rotate it again.
			FileOutputStream out = new FileOutputStream(filePath);
			try {
				rotated.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtil.e(TAG, "rotate " + filePath + " occurs errors:" + e);
		}
	}
}
