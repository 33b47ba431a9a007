/*
 * A thread whose only job is to post a FeedUpdateRunnable to the fragment activity's UI thread;
 * its fields carry the page, adapter and items for that runnable to read.
 */
package com.raldeto.mobile.ichange.activities.feed;

import com.raldeto.mobile.ichange.activities.feed.adapters.TrackableFeedAdapter;

import java.util.List;

/**
 * Redraw partial or full list of rendered Feed items
 */
class FeedUpdateThread extends Thread {

  final BaseFeedFragment feed;
  final int page;
  final TrackableFeedAdapter adapter;
  final List items;

  FeedUpdateThread(BaseFeedFragment feed, int page, TrackableFeedAdapter adapter, List items) {
    this.feed = feed;
    this.page = page;
    this.adapter = adapter;
    this.items = items;
  }

  @Override
  public void run() {
    feed.activity.runOnUiThread(new FeedUpdateRunnable(this));

  }
}
