package com.dalretra.mdm.component;

import android.view.animation.Animation;

import com.dalretra.mdm.activity.MDMActivity;

class RemoveViewAnimationListener implements Animation.AnimationListener {
	final StartupManager manager;

	RemoveViewAnimationListener(StartupManager startupManager) {
		manager = startupManager;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// remove the web layout, or the splash container when there is none
		if (manager.web.layout == null)
			MDMActivity.rootLayout.removeView(MDMActivity.splashContainer);
		else
			MDMActivity.rootLayout.removeView(manager.web.layout);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
