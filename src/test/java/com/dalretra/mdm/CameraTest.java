/*
 * Checks the page's Camera bridge from open to callback. open must start an image-capture activity
 * that names an output file. After a faked capture result, the photo must be rotated according to
 * its EXIF tag and reported to the page through Camera.cbOpen. The test writes a 40x20 JPEG tagged
 * ROTATE_90 to that file, delivers RESULT_OK, and then polls for the callback script.
 */
package com.dalretra.mdm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalretra.mdm.callback.CameraCallback;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The page's Camera object; Robolectric's activity result stands in for the camera. */
public class CameraTest extends MDMTestBase {

	/** The host's media scanner, which Android asks for a file the camera is to write. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Whatever the method, wraps arg as a file Uri under EXTRA_STREAM. The provider's other
		 * methods return null or 0.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void photoIsRotatedCompressedAndReported() throws Exception {
		// The provider is registered under the MediaStore authority before open, so it is already
		// in place when the bridge asks for a file.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		((CameraCallback) bridge(root, "Camera")).open();
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The test plays the camera by writing the photo itself to the file named in the capture
		// intent.
		String path = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();

		// the camera writes a 40x20 photo taken turned by 90 degrees
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(path));
		ExifInterface exif = new ExifInterface(path);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		// The result intent is empty because the photo is already in the output file.
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		// The toast appears as soon as the result arrives. The compression itself runs later, off
		// the main thread.
		assertEquals("图片压缩中", ShadowToast.getTextOfLatestToast());
		// The work finishes on another thread, so the test polls the main looper until the cbOpen
		// script arrives.
		waitFor(() -> String.valueOf(lastJs(root)).contains("cbOpen"));
		assertEquals(callback("Camera.cbOpen(0, 0, '" + path + "')"), lastJs(root));
		BufferedImage photo = ImageIO.read(new File(path));
		// A 40x20 image turned by 90 degrees becomes 20 wide and 40 high, which shows the pixels
		// were rotated and not just re-tagged.
		assertEquals(20, photo.getWidth());
		assertEquals(40, photo.getHeight());
	}
}
