/*
 * Acts when a window's page finishes loading. It builds the transition animation chosen by
 * animIndex, then makes the view visible unless animation is on and the config file enables the
 * index-finished notification. When the view is made visible, the splash is either removed or the
 * animation is attached. A launch from a notification also schedules one StartFromWhereTask a
 * second later.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;

import com.dalretra.mdm.activity.MDMActivity;
import com.dalretra.mdm.util.DefaultWebViewClient;
import com.dalretra.mdm.util.JSConfigJson;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.ResourcesUtil;

class WindowLoadWebViewClient extends DefaultWebViewClient {

	final WindowManager owner;
	final int animIndex;
	final int duration;
	final boolean animate;
	final String retainView;

	WindowLoadWebViewClient(WindowManager windowManager, Context context, int animIndex,
			int duration, boolean animate, final String retainView) {
		super(context);
		owner = windowManager;
		this.animIndex = animIndex;
		this.duration = duration;
		this.animate = animate;
		this.retainView = retainView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		LogUtil.d(WindowManager.TAG, "url:" + url + "\t主窗口加载完成");
		final int animationNo = animIndex;
		Animation animation = AnimationUtils.loadAnimation(owner.context,
				ResourcesUtil.getAnimResIndentifier(WindowManager
						.getTransitionAnimation(animationNo)));

		animation.setFillAfter(true);
		// A duration of 0 means the default of 250 ms.
		animation.setDuration(duration == 0 ? 250 : duration);
		animation.setDetachWallpaper(true);
		animation.setAnimationListener(new RemoveViewAnimationListener(this));
		// This block is skipped only when both animate is true and the config flag is true.
		if (!animate
				|| !JSConfigJson.IS_WEB_INDEX_LOAD_FINISH_NOTIFY(owner.context,
						"www/MDMConfig.json",
						"index_finish_loading_notify")) {
			view.setVisibility(View.VISIBLE);
			// With no windowLayout yet and retainView not "true", the splash is removed instead of
			// animating; otherwise the view gets the animation.
			if (owner.windowLayout == null && !"true".equals(retainView)) {
				// 移除splash视图
				MDMActivity.rootLayout.removeView(MDMActivity.splashContainer);
			} else {
				view.setAnimation(animation);
			}
		}
		// 从通知启动时，加载完成后延迟1秒执行跳转任务
		if (MDMActivity.fromNotification) {
			new Handler().postDelayed(new StartFromWhereTask(this), 1000);
			// The flag is cleared at once, so later page loads do not schedule the task again.
			MDMActivity.fromNotification = false;
		}
	}
}
