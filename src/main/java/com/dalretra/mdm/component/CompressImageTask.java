/*
 * Rotates and compresses the image at the given path off the UI thread. A toast announces the
 * start, and the background step runs ImageUtil.rotateMatrixBitmap on that same path. When the
 * work ends, JavaScript Camera.cbOpen is called with two zeros and the path.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.ImageUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.File;

/**
 * @description 压缩图片任务类
 * 
 */
public class CompressImageTask extends AsyncTask<Void, Void, Long> {

	private Context context;
	private String filePath;

	public CompressImageTask(Context context, String compressFilePath) {
		this.context = context;
		this.filePath = compressFilePath;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(
				context,
				StringUtil.getStrByResourceId(
						ResourcesUtil.getStringResIndentifier("pic_is_compress"), context),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected Long doInBackground(Void... params) {

		// 旋转图片并压缩图片
		ImageUtil.rotateMatrixBitmap(filePath);
		// 获取压缩后的文件
		File compressFile = new File(filePath);
		// The result is the file's size in bytes after processing, or 0 if the file is gone;
		// onPostExecute does not read it.
		return compressFile.exists() ? compressFile.length() : 0;
	}

	@Override
	protected void onPostExecute(Long result) {
		super.onPostExecute(result);
		// The path goes inside single quotes, so a path containing a quote would break the script.
		WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "Camera.cbOpen("
				+ 0 + ", " + 0 + ", '" + filePath + "')");
	}

}
