/*
 * Runnable that hands the activity's currentPosition and totalDuration to showProgress, reading
 * both fields only when it runs.
 */
package com.dalretra.mdm.player;

/**
 * 定义媒体进度处理类
 */
class ShowProgressTask implements Runnable {

	final PlayerActivity activity;
	
	ShowProgressTask(PlayerActivity activity) {            
		this.activity = activity;
    }

    @Override
    public void run() {
        activity.showProgress(activity.currentPosition, activity.totalDuration);
    }
}
