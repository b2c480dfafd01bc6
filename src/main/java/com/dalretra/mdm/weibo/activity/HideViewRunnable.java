/*
 * Runnable that hides the activity's loading view as INVISIBLE, so the view keeps its layout space.
 */
package com.dalretra.mdm.weibo.activity;

import android.view.View;

class HideViewRunnable implements Runnable {
    final OAuthV2WebViewActivity activity;

    HideViewRunnable(OAuthV2WebViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadingView.setVisibility(View.INVISIBLE);
    }
}
