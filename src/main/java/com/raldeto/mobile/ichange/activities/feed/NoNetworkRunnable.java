/*
 * Runnable that shows the long no-network toast through the given fragment's activity when posted
 * to the UI thread.
 */
package com.raldeto.mobile.ichange.activities.feed;

import com.raldeto.mobile.ichange.R;

class NoNetworkRunnable implements Runnable {
	final UserProfileFeedFragment fragment;

	NoNetworkRunnable(UserProfileFeedFragment userProfileFeedFragment) {
		fragment = userProfileFeedFragment;
	}

	@Override
	public void run() {
		fragment.activity.showLongToast(fragment.getString(R.string.error_no_network));
	}
}
