/*
 * When the animation ends, removes a view from the static MDMActivity.rootLayout; start and repeat
 * events do nothing.
 */
package com.dalretra.mdm.component;

import android.view.animation.Animation;

import com.dalretra.mdm.activity.MDMActivity;

class RemoveViewAnimationListener implements Animation.AnimationListener {
	final WindowLoadWebViewClient manager;

	RemoveViewAnimationListener(WindowLoadWebViewClient startupManager) {
		manager = startupManager;
	}

	/**
	 * The owner's windowLayout is read when the animation finishes, not when the listener is
	 * built, so the view removed depends on the field's value at that moment.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// remove the web layout, or the splash container when there is none
		if (manager.owner.windowLayout == null)
			MDMActivity.rootLayout.removeView(MDMActivity.splashContainer);
		else
			MDMActivity.rootLayout.removeView(manager.owner.windowLayout);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
