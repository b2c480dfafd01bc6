/* Stand-in for the Sina Weibo SDK (com.weibo.sdk.android), a sign-in and share service no registry serves: only the members this app calls. */
package com.weibo.sdk.android;

import android.os.Bundle;

/** Receives the outcome of a sign-in; onComplete gets access_token and expires_in. */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);

	void onCancel();
}
