/*
 * Runnable that makes the OAuthV2WebViewActivity's loading view visible.
 */
package com.dalretra.mdm.weibo.activity;

import android.view.View;

class ShowViewRunnable implements Runnable {
    final OAuthV2WebViewActivity activity;

    ShowViewRunnable(OAuthV2WebViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
