/*
 * Runs on the UI thread. Pages above 1 are appended and clear the fragment's loading flag, page 1
 * replaces the list, and then the list and view are redrawn.
 */
package com.raldeto.mobile.ichange.activities.feed;

class FeedUpdateRunnable implements Runnable {

  final FeedUpdateThread task;

  FeedUpdateRunnable(FeedUpdateThread task) {this.task = task;}

  @Override
  public void run() {
    if (task.page > 1) {
      task.adapter.addAll(task.items);
      synchronized (task.feed.loading) {
        task.feed.loading = false;
      }
    } else {
      task.adapter.replaceAll(task.items);
    }
    task.adapter.notifyDataSetChanged();
    if (task.feed.getView() != null) {
      task.feed.getView().invalidate();
    }
  }
}
