/*
 * Subclasses set listView and swipeRefresh. showItems hands a result list to a FeedUpdateThread,
 * which applies it to the list's TrackableFeedAdapter on the UI thread: page 1 replaces the list
 * and later pages append to it. register() is called in onCreate, and the handlers below react to
 * feed marker, counter and reset events. The page, loading and moreAvailable fields are shared
 * with the update classes and with subclasses to coordinate paging.
 */
package com.raldeto.mobile.ichange.activities.feed;

import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.feed.adapters.TrackableFeedAdapter;
import com.raldeto.mobile.ichange.events.ResetSignal;
import com.raldeto.mobile.ichange.events.feed.FeedCounter;
import com.raldeto.mobile.ichange.events.feed.FeedMarker;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.BaseFragment;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for rendering a list of trackable items with paging and pull to refresh.
 */
public abstract class BaseFeedFragment extends BaseFragment {

  protected ListView listView;
  protected User user;
  protected SwipeRefreshLayout swipeRefresh;
  protected boolean moreAvailable = true;
  /**
   * Starts true: the first load counts as in progress, so refresh and paging wait until results
   * arrive.
   */
  protected Boolean loading = true;
  /**
   * Pages count from 1; page 1 replaces the list and higher pages append to it.
   */
  protected Integer page = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    register();
  }

  /**
   * Create empty list adapter
   */
  protected final TrackableFeedAdapter createAdapter(AbstractAppActivity appActivity) {
    return new TrackableFeedAdapter(appActivity, new ArrayList<Trackable>());
  }

  /**
   * Create empty list adapter, with desired background specified
   */
  protected final TrackableFeedAdapter createAdapter(AbstractAppActivity appActivity, String backgroundUrl) {
    return new TrackableFeedAdapter(appActivity, new ArrayList<Trackable>(), backgroundUrl);
  }

  /**
   * Retrieve adapter from list view.  If feed header is being used, retrieve from inner adapter
   */
  protected TrackableFeedAdapter getFeedAdapter() {
    final TrackableFeedAdapter adapter;
    // A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the feed
    // adapter is unwrapped; HomeFeedFragment adds a footer and takes this branch.
    if (listView.getAdapter() instanceof HeaderViewListAdapter) {
      adapter = (TrackableFeedAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
    } else if (listView.getAdapter() instanceof TrackableFeedAdapter) {
      adapter = (TrackableFeedAdapter) listView.getAdapter();
    } else {
      // Any other adapter type, including no adapter at all, ends in this exception.
      throw new RuntimeException("Unable to retrieve FeedItem adapter, cant render wall items");
    }
    return adapter;
  }

  public final void showItems(final List<Trackable> results) {
    startUpdate(results, getFeedAdapter());
  }

  /**
   * Kick off thread for rendering items in list view
   */
  private final void startUpdate(final List<Trackable> items, final TrackableFeedAdapter feed) {
    // The current page is captured here, so a later page change does not affect how these items
    // are applied.
    new FeedUpdateThread(this, page, feed, items).start();
  }

  public void onEventMainThread(FeedMarker message) {
    getFeedAdapter().notifyDataSetChanged();
    getView().invalidate();
  }

  public void onEventMainThread(FeedCounter message) {
    if (listView != null) {
      // The counter's total is used as the list position to scroll to.
      listView.smoothScrollToPosition(message.getTotal());
    }
  }

  public void onEvent(ResetSignal message) {
    hideRefresh();
  }

  protected void showRefresh() {
    if (swipeRefresh != null && !swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(true);
    }
  }

  public void hideRefresh() {
    if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
      swipeRefresh.setRefreshing(false);
    }
  }
}
