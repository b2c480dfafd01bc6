/*
 * Downloads one URL into a directory on a background thread, resuming from an existing partial
 * file. Progress and outcome go to JavaScript as DownloaderMgr.onStatus(id, size, progress,
 * status). Status "0" is progress, "1" is done, "2" is failure, and sendProgress sends "-1".
 * params[0] is the URL, params[1] the directory and params[3] the request id. The background step
 * returns "length,directory,id", which onPostExecute splits to report success.
 */
package com.dalretra.mdm.download;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.dalretra.mdm.component.WindowManager;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @description 下载异步任务
 * 
 */
public class DownloadTask extends AsyncTask<String, String, String> {

	private int lastProgress = 0;
	private HttpURLConnection connection;
	private boolean cancelled = false;
	private boolean failed = false;

	public DownloadTask() {
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		if (TextUtils.isEmpty(url)) {
			failed = true;
			// An empty URL reports failure with size and progress 0, and failed keeps
			// onPostExecute silent.
			this.sendStatus(params[3], "0", "0", "2");
			return "0" + "," + "" + "," + params[3];
		}
		
		long readLength = 0L;
		int contentLength = 0;
		String progress = "0";

		try {
			int startPos;
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			String fileDirectory = StringUtil.handleBoxPath(params[1]);
			File dir = new File(fileDirectory);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			// The directory and name are joined directly, so the handled directory must end with a
			// separator.
			File localFile = new File(fileDirectory + fileName);
			// 先获取远程文件长度
			HttpURLConnection lengthConnection = (HttpURLConnection) new URL(url)
					.openConnection();
			lengthConnection.setConnectTimeout(3 * 1000);
			// A separate connection is opened only to read the length, which is -1 when the server
			// does not give one.
			contentLength = lengthConnection.getContentLength();
			lengthConnection.disconnect();
			startPos = 0;
			// 长度未知(-1)时不续传，整个重新下载
			if (localFile.exists() && contentLength >= 0) {
				startPos = (int) localFile.length();
				// If the local file is already as large as the remote one, no bytes are fetched
				// and onPostExecute reports success with the local length.
				if (startPos >= contentLength) {
					return "" + startPos + "," + fileDirectory + ","
							+ params[3];
				}
			}

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5 * 1000);
			// 断点续传
			if (startPos != 0 && contentLength != 0) {
				connection.setRequestProperty("Range", "bytes=" + startPos
						+ "-" + contentLength);
			}

			connection.connect();

			InputStream is = connection.getInputStream();
			RandomAccessFile raf = new RandomAccessFile(fileDirectory
					+ fileName, "rw");
			
			// This moves the write position past the bytes already on disk, so new data follows
			// them.
			raf.skipBytes(startPos);
			byte[] buffer = new byte[3 * 1024];
			int hasRead = 0;
			// cancelled is checked after each read, so a cancel ends the loop at the next chunk.
			while ((hasRead = is.read(buffer)) != -1 && !cancelled) {
				readLength += hasRead;
				// The percent counts bytes already on disk: 4000 existing plus 3000 read of 10000
				// gives 70. An unknown length always gives 0.
				int progressTemp = contentLength > 0 ? (int) ((startPos + readLength) * 100L / contentLength) : 0;
				progress = "" + progressTemp;
				this.publishProgress(progress, contentLength + "", params[3]);
				raf.write(buffer, 0, hasRead);
			}
			if ((raf != null) && (is != null)) {
				raf.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("download_log", "Exception - onCancelled()");
			// A cancel makes the dropped connection throw, so failure is reported only when the
			// task was not cancelled.
			if (!cancelled) {
				Log.d("download_log", "Exception - 提示");
				this.sendStatus(params[3], contentLength + "", progress, "2");
			}
			failed = true;
		}
		return contentLength + "," + StringUtil.handleBoxPath(params[1]) + ","
				+ params[3];
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		int process = Integer.valueOf(progress[0]);
		// Status is sent only when the percent changes, so many 3 KB chunks within one percent
		// give one callback.
		if (lastProgress != process) {
			this.sendStatus(progress[2], progress[1], progress[0], "0");
		}
		lastProgress = Integer.valueOf(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		if (failed || cancelled) {
			return;
		}
		
		Log.d("download_log", "download is ok");
		// The id is the text after the last comma and the size the text before the first, skipping
		// the directory.
		String id = result.substring(result.lastIndexOf(",") + 1);
		result = result.substring(0, result.indexOf(","));
		this.sendStatus(id, result, "100", "1");
	}

	@Override
	protected void onCancelled() {
		// cancelDownload calls this directly without AsyncTask.cancel. Setting the flag and
		// dropping the connection is what stops the read loop.
		cancelled = true;
		if (connection != null) {
			connection.disconnect();
		}
	}
	
	public void cancelDownload() {
		onCancelled();
	}

	private void sendStatus(String id, String size, String progress,
			String status) {
		StringBuilder builder = new StringBuilder();
		builder.append(Constants.JS_OBJECT_PREFIX);
		builder.append("DownloaderMgr.onStatus(");
		builder.append(id);
		builder.append(",");
		builder.append(size);
		builder.append(",");
		builder.append(progress);
		builder.append(",");
		builder.append(status);
		builder.append(")");
		// 通过当前窗口的webview回调下载状态
		WebViewUtil.executeJS(builder.toString(), WindowManager.getCurrentWebView());
	}

	public void sendProgress(int id, int size, String path) {
		this.sendStatus(String.valueOf(id), String.valueOf(size), "0", "-1");
	}

}
