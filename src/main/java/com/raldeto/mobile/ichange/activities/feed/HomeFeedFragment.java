/*
 * Drives the home feed through the event bus. reloadFeed posts a TrackingEvent for page 1 of the
 * current user, scrolling to the end posts FeedCount with the next page, and pull to refresh or
 * resume posts a ScreenRequest. Results arrive as TrackableList or FeedResult events and are shown
 * through showItems; when page 1 is empty, the welcome view replaces the list. Error, cancel and
 * tag events all trigger a page 1 reload, and the loading flag keeps requests from overlapping.
 */
package com.raldeto.mobile.ichange.activities.feed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.feed.adapters.TrackableFeedAdapter;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.events.CancelSignal;
import com.raldeto.mobile.ichange.events.RetrySignal;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.events.feed.FeedCount;
import com.raldeto.mobile.ichange.events.feed.FeedErrorHolder;
import com.raldeto.mobile.ichange.events.feed.FeedResult;
import com.raldeto.mobile.ichange.events.feed.TrackableList;
import com.raldeto.mobile.ichange.events.feed.TrackingEvent;
import com.raldeto.mobile.ichange.events.notification.EmptyState;
import com.raldeto.mobile.ichange.events.notification.ErrorHolder;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.services.responses.GetHomeFeedResponsePayload;
import com.raldeto.mobile.ichange.ui.LoadMoreFooter;
import com.raldeto.mobile.ichange.ui.WelcomeFragment;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.util.Date;
import java.util.List;

/**
 * Home screen rendering the current user's feed, with the welcome fragment shown in the event of
 * empty user feed.
 */
public class HomeFeedFragment extends BaseFeedFragment implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

  private LoadMoreFooter footer;
  private WelcomeFragment welcomeFragment;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.feed_list_fragment, container, false);

    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
    swipeRefresh.setOnRefreshListener(this);
    swipeRefresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange, R.color.red);

    listView = (ListView) view.findViewById(R.id.feed_list);
    footer = new LoadMoreFooter(getActivity());

    // The adapter and footer are set up only when the list has no adapter; the footer is added
    // before setAdapter, so the list wraps the adapter and getFeedAdapter unwraps it.
    if (listView.getAdapter() == null) {
      TrackableFeedAdapter feed = createAdapter(activity);
      listView.addFooterView(footer);
      listView.setAdapter(feed);
      feed.notifyDataSetChanged();
      listView.setOnScrollListener(this);
    }

    //inflate empty welcome view when user is on home screen
    welcomeFragment = new WelcomeFragment(Screen.HomeFeed);
    // Each view creation replaces any previous welcome fragment in its frame with a new one.
    getFragmentManager().beginTransaction().replace(R.id.feed_welcome_frame, welcomeFragment).commit();

    activity.setTitle(R.string.mpf_1_TITLE);

    reloadFeed();

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // updateFeed is a static flag on MainActivity that the RetrySignal handler clears; when it is
    // off or there is no network, resume requests nothing.
    if (MainActivity.updateFeed && activity.getApp().isNetworkAvailable()) {
      getEventBus().post(new ScreenRequest(Screen.HomeFeed));
    }
  }

  public void onEventMainThread(TrackableList response) {
    displayItems(response.getTrackables());
  }

  public void onEventMainThread(FeedResult response) {
    // On page 1 the result payload is not displayed here; reloadFeed posts a new page 1 request
    // instead.
    if (page == 1) {
      reloadFeed();
    } else {
      // The payload's page count arrives as a string and is parsed; a non-numeric value throws
      // NumberFormatException.
      displayItemsPage(response.getResponse().getPayload().getActivities(),
        Integer.parseInt(response.getResponse().getPayload().getPages()));
    }
    hideRefresh();
  }


  /**
   * A feed error falls back to a page 1 reload and stops the refresh spinners.
   */
  public void onEvent(FeedErrorHolder errorHolder) {
    reloadFeed();
    hideRefresh();
  }

  public void onEventMainThread(ErrorHolder errorHolder) {
    reloadFeed();
    hideRefresh();
    // Only the no-network error is shown as a toast.
    if (errorHolder.getError().getMessageId() == R.string.error_no_network) {
      activity.runOnUiThread(new NetworkErrorToastRunnable(this));
    }
  }

  /**
   * Reload feed
   */
  public void onEvent(TrackableTagsEvent tagEvent) {
    reloadFeed();
  }

  public void onEvent(CancelSignal signal) {
    reloadFeed();
  }

  public void onEvent(ScreenRequest request) {
    showRefresh();
  }

  public void onEvent(EmptyState state) {
    hideRefresh();
  }

  /**
   * Stop feed updates, hide the feed list and show the welcome view
   */
  public void onEventMainThread(RetrySignal signal) {
    // Clearing the static flag also stops onResume from requesting the feed again.
    MainActivity.updateFeed = false;
    swipeRefresh.setVisibility(View.GONE);
    welcomeFragment.getRefreshLayout().setVisibility(View.VISIBLE);
  }

  /**
   * Load page 1 of trackable results
   */
  private void reloadFeed() {
    page = 1;
    loading = true;
    // The request carries the current user's id, page 1 and the current time.
    String userId = activity.getApp().getSession().getCurrentUser().getId();
    getEventBus().post(new TrackingEvent(userId, 1, new Date(), true));
  }

  @Override
  public void onRefresh() {
    // A pull is ignored while a load is in progress; without network, the spinner is turned off at
    // once and a toast explains why.
    if (!loading) {
      if (this.getAppActivity().getApp().isNetworkAvailable()) {
        page = 1;
        loading = true;
        getEventBus().post(new ScreenRequest(Screen.HomeFeed));
      } else {
        this.getAppActivity().showLongToast(getString(R.string.error_no_network));
        swipeRefresh.setRefreshing(false);
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    //Does nothing
  }

  /**
   * Load next data page, when scrolling to the bottom of view
   */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    int total;
    int visible;
    // Footer rows are subtracted from both counts so only feed items are compared. For example, 11
    // total rows with one footer give 10 items; showing rows 7 to 9 plus the footer gives visible
    // 3 plus first 7, which is 10 and reaches the end.
    if (totalItemCount == 0) {
      total = 0;
    } else {
      total = totalItemCount - listView.getFooterViewsCount();
    }

    if (visibleItemCount == 0) {
      visible = 0;
    } else {
      visible = visibleItemCount - listView.getFooterViewsCount();
    }

    boolean loadMore = total != 0 &&
      ((visible + firstVisibleItem) >= total);

    // Paging goes ahead only when moreAvailable is false, no load is running and no pull refresh
    // is active; displayItemsPage sets moreAvailable to true once page reaches totalPages.
    if (loadMore && !moreAvailable && !loading && !swipeRefresh.isRefreshing()) {
      if (this.getAppActivity().getApp().isNetworkAvailable()) {
        footer.showLoading();
        synchronized (loading) {
          loading = true;
        }
        // The page is incremented before posting, so FeedCount names the page to fetch and later
        // results are shown as that page.
        page += 1;
        Log.d("HOME FEED", page.toString());
        getEventBus().post(new FeedCount(page));
      } else {
        this.getAppActivity().showLongToast(getString(R.string.error_no_network));
      }
    }
  }

  private void displayItems(List<Trackable> activities) {
    // A null list on page 1 does not show the welcome view; the list stays visible and
    // moreAvailable is set to true, which blocks paging.
    if (page == 1 && activities != null && activities.size() == 0) {
      swipeRefresh.setVisibility(View.GONE);
      welcomeFragment.getRefreshLayout().setVisibility(View.VISIBLE);
    } else {
      welcomeFragment.getRefreshLayout().setVisibility(View.GONE);
      swipeRefresh.setVisibility(View.VISIBLE);

      footer.setLoadCompleteMessage("");
      footer.hideLoading();
      if (activities != null) {
        showItems(activities);
        // After a non-null result, moreAvailable is false, which lets scrolling request another
        // page.
        moreAvailable = false;
      } else {
        moreAvailable = true;
      }
      synchronized (loading) {
        loading = false;
      }

    }
  }

  private void displayItemsPage(List<Trackable> activities, int totalPages) {
    if (page == 1 && activities.size() == 0) {
      swipeRefresh.setVisibility(View.GONE);
      welcomeFragment.getRefreshLayout().setVisibility(View.VISIBLE);
    } else {
      welcomeFragment.getRefreshLayout().setVisibility(View.GONE);
      swipeRefresh.setVisibility(View.VISIBLE);

      footer.setLoadCompleteMessage("");
      footer.hideLoading();
      if (activities != null) {
        // Example: with totalPages 3, pages 1 and 2 leave moreAvailable false so scrolling can
        // fetch more, and page 3 sets it to true, which stops further paging.
        if (page >= totalPages) {
          moreAvailable = true;
        } else {
          moreAvailable = false;
        }

        showItems(activities);
      }
      // loading is cleared even when activities is null, so the next scroll or refresh can run.
      synchronized (loading) {
        loading = false;
      }

    }
  }

  @Override
  public void hideRefresh() {
    super.hideRefresh();
    // The welcome view has its own refresh layout, kept in step with the list's spinner so
    // whichever view is visible shows the same state.
    if (welcomeFragment.getRefreshLayout() != null) {
      welcomeFragment.getRefreshLayout().setRefreshing(false);
    }
  }

  @Override
  protected void showRefresh() {
    super.showRefresh();
    if (welcomeFragment.getRefreshLayout() != null) {
      welcomeFragment.getRefreshLayout().setRefreshing(true);
    }
  }
}
