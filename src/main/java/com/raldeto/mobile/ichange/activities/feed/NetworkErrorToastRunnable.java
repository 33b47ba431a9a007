/*
 * Shows the no-network message as a long toast through the fragment's activity; HomeFeedFragment
 * posts it to the UI thread.
 */
package com.raldeto.mobile.ichange.activities.feed;

import com.raldeto.mobile.ichange.R;

class NetworkErrorToastRunnable implements Runnable {

  final HomeFeedFragment fragment;

  NetworkErrorToastRunnable(HomeFeedFragment fragment) { this.fragment = fragment; }

  @Override
  public void run() {
    fragment.activity.showLongToast(fragment.getString(R.string.error_no_network));
  }
}
