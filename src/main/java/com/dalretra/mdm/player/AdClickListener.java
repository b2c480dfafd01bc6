/*
 * Callbacks for an ad's detail and skip controls; the detail callback receives an orientation
 * value.
 */
package com.dalretra.mdm.player;

public interface AdClickListener {
	public void onADDetailClicked(int orientation);
	public void onSkipADClicked();
}
