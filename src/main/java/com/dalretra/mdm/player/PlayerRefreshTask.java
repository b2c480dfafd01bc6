/*
 * Runnable that calls refreshPlayer with the activity's currentPosition and totalDuration, reading
 * both when it runs, not when posted.
 */
package com.dalretra.mdm.player;

class PlayerRefreshTask implements Runnable {

    final PlayerActivity activity;

    PlayerRefreshTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshPlayer(activity.currentPosition, activity.totalDuration);
    }
}
