/*
 * Touch handler that brings back hidden player bars: when the bottom bar is gone and the activity
 * is not in noControlsState, it shows both bars and asks for them to hide again after 4000 ms.
 */
package com.dalretra.mdm.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * 定义底部播放控件的触摸事件
 */
class ControlsTouchListener implements View.OnTouchListener {

    final PlayerActivity activity;

    ControlsTouchListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (activity.bottomBar.getVisibility() == View.GONE) {

            if (activity.currentState != activity.noControlsState) {
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.topBar.setVisibility(View.VISIBLE);

                activity.hideControlsDelayed(4000L);
            }

            // The touch is consumed whenever the bottom bar was hidden, even if the bars stay
            // hidden; returning false otherwise lets the view handle it.
            return true;
        }
        return false;
    }
}
