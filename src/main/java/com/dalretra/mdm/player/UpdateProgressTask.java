/*
 * Runnable that passes the activity's currentPosition and totalDuration to updateProgress, reading
 * both fields at run time.
 */
package com.dalretra.mdm.player;

/**
 * 处理更新媒体实时进度事件
 */
class UpdateProgressTask implements Runnable {

	final PlayerActivity activity;

	UpdateProgressTask(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateProgress(activity.currentPosition,activity.totalDuration);
	}
}
