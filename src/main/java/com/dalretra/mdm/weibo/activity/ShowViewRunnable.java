/*
 * Runnable that makes the OAuthV2WebViewActivity's loading view visible; 0 is Android's
 * View.VISIBLE.
 */
package com.dalretra.mdm.weibo.activity;

class ShowViewRunnable implements Runnable {
    final OAuthV2WebViewActivity activity;

    ShowViewRunnable(OAuthV2WebViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.loadingView.setVisibility(0);
    }
}
