/*
 * Forwards every edit of the share text to ShareActivity.onContentChanged once the change has been
 * applied; the before-change and during-change callbacks do nothing.
 */
package com.dalretra.mdm.weibo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ShareTextWatcher implements TextWatcher {
	final ShareActivity activity;

	ShareTextWatcher(ShareActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
		activity.onContentChanged();
	}

	public void beforeTextChanged(CharSequence sequence,
			int start, int count, int after) {
	}

	public void onTextChanged(CharSequence sequence, int start,
			int before, int count) {
	}
}
