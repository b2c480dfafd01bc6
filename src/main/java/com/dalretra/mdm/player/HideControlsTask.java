/*
 * Runnable that hides the player's bottom and top bars and then calls onControlsHidden, so the
 * activity is notified only after both bars are gone.
 */
package com.dalretra.mdm.player;

import android.view.View;

/**
 * 处理隐藏媒体控制条事件
 */
class HideControlsTask implements Runnable {

    final PlayerActivity activity;

    HideControlsTask(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bottomBar.setVisibility(View.GONE);
        activity.topBar.setVisibility(View.GONE);
        activity.onControlsHidden();
    }
}
