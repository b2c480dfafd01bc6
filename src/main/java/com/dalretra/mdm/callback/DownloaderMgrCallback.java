/*
 * Starts one DownloadTask per page-chosen id and keeps it in a map so the page can cancel it by
 * that id.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.download.DownloadTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面的DownloaderMgr对象：下载状态由DownloadTask回调DownloaderMgr.onStatus
 */
public class DownloaderMgrCallback extends BaseCallback {
	private Map<Integer, DownloadTask> tasks = new HashMap<Integer, DownloadTask>();

	public DownloaderMgrCallback(Context context, WebView webView) {
		super(context, webView);
	}

	/** 把url下载到目录folder(以/结尾，可为box://路径) */
	public void download(int id, String url, String folder) {
		DownloadTask task = new DownloadTask();
		// A repeated id replaces the map entry, so cancel then reaches only the newest task with
		// that id.
		tasks.put(id, task);
		task.execute(url, folder, "", String.valueOf(id));
	}

	public void cancel(int id) {
		// remove returns null for an unknown or already cancelled id, and then nothing happens.
		DownloadTask task = tasks.remove(id);
		if (task != null) {
			task.cancelDownload();
		}
	}
}
