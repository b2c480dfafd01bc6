/*
 * Starts the system camera with an output file under the box photo folder and remembers that path.
 * MDMActivity compresses the photo once the result returns.
 */
package com.dalretra.mdm.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.dalretra.mdm.util.StringUtil;

import java.io.File;

/**
 * 页面的Camera对象：拍照保存到应用目录，结果由MDMActivity交给CompressImageTask
 */
public class CameraCallback extends BaseCallback {
	public static final int REQUEST_TAKE_PHOTO = 2;
	/** 最近一次拍照的文件 */
	public static String photoPath;

	public CameraCallback(Context context, WebView webView) {
		super(context, webView);
	}

	public void open() {
		File dir = new File(StringUtil.handleBoxPath("box://photo/"));
		dir.mkdirs();
		// The path is static so MDMActivity.onActivityResult can read it; each open call
		// overwrites it with a name like <millis>.jpg.
		photoPath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		((Activity) context).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}
}
