/*
 * Shows the session user's activity feed as a paged list under a profile header and a summary
 * header, with swipe-to-refresh and load-more on scroll. Requests go out on the event bus, a
 * TrackingEvent for page 1 and a ProfileFeedRequestEvent for later pages, and the onEvent handlers
 * draw replies through showFeed or showPagedFeed. The inherited page, loading and moreAvailable
 * fields link these steps: a request sets loading, a drawn reply clears it, and onScroll asks for
 * more only while both loading and moreAvailable are false. A WelcomeFragment's refresh layout
 * replaces the list when page 1 is empty.
 */
package com.raldeto.mobile.ichange.activities.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.feed.adapters.TrackableFeedAdapter;
import com.raldeto.mobile.ichange.activities.fragments.SummaryBarFragment;
import com.raldeto.mobile.ichange.activities.fragments.UserProfileBarFragment;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.events.CancelSignal;
import com.raldeto.mobile.ichange.events.RetrySignal;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.events.feed.FeedErrorSink;
import com.raldeto.mobile.ichange.events.feed.ProfileFeedRequestEvent;
import com.raldeto.mobile.ichange.events.feed.ProfileFeedResult;
import com.raldeto.mobile.ichange.events.feed.TrackableUserPair;
import com.raldeto.mobile.ichange.events.feed.TrackingEvent;
import com.raldeto.mobile.ichange.events.notification.EmptyState;
import com.raldeto.mobile.ichange.events.notification.ErrorHolder;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.services.responses.GetProfileFeedResponsePayload;
import com.raldeto.mobile.ichange.ui.LoadMoreFooter;
import com.raldeto.mobile.ichange.ui.WelcomeFragment;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.util.Date;
import java.util.List;

public class UserProfileFeedFragment extends FeedWithBarsFragment implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Set in onPause and cleared in onResume; the ProfileFeedResult and FeedErrorSink handlers do
	 * nothing while it is true.
	 */
	private boolean paused;
	/**
	 * Footer row whose loading indicator onScroll shows before asking for the next page, and which
	 * showFeed and showPagedFeed hide again.
	 */
	private LoadMoreFooter loadMoreFooter;
	/**
	 * Welcome screen placed in feed_welcome_frame; its refresh layout is shown instead of the list
	 * when page 1 comes back empty.
	 */
	private WelcomeFragment feedLoader;

	/**
	 * Stores the id in the arguments under "ichange.USER_ID"; onCreateView takes the user from the
	 * session.
	 */
	public static UserProfileFeedFragment newInstance(String userId) {
		UserProfileFeedFragment userProfileFeedFragment = new UserProfileFeedFragment();
		Bundle arguments = new Bundle();
		arguments.putString("ichange.USER_ID", userId);
		userProfileFeedFragment.setArguments(arguments);
		return userProfileFeedFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.feed_list_fragment, container, false);

		swipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(this);
		swipeRefresh.setColorScheme(R.color.blue, R.color.green, R.color.orange, R.color.red);

		listView = (ListView) fragmentView.findViewById(R.id.feed_list);

		headerView = inflater.inflate(R.layout.user_profile_bar, listView, false);
		userProfileBar = (UserProfileBarFragment) getChildFragmentManager().findFragmentById(R.id.user_profile_bar_fragment);
		listView.addHeaderView(headerView);

		// The session user must be loaded here, before the summary bar and the title below use its
		// id and name.
		user = ((AbstractAppActivity) getActivity()).getApp().getSession().getCurrentUser();

		summaryView = inflater.inflate(R.layout.summary_bar, listView, false);
		listView.addHeaderView(summaryView);

		summaryBar = (SummaryBarFragment) getChildFragmentManager().findFragmentById(R.id.summary_bar_fragment);
		summaryBar.setUserId(user.getId());

		loadMoreFooter = new LoadMoreFooter(getActivity());

		// Adapter, footer and scroll listener are set up only while the list has no adapter; the
		// footer goes in before setAdapter, as older ListView versions require.
		if (listView.getAdapter() == null) {
			TrackableFeedAdapter feedAdapter = createAdapter(activity);

			listView.addFooterView(loadMoreFooter);
			listView.setAdapter(feedAdapter);
			feedAdapter.notifyDataSetChanged();
			listView.setOnScrollListener(this);
		}

		getActivity().setTitle(getString(R.string.mpf_usernames_profile_TITLE, user.getUserName()));

		// Each view creation replaces whatever sits in feed_welcome_frame with a new welcome
		// fragment for the profile feed screen.
		feedLoader = new WelcomeFragment(Screen.ProfileFeed);
		getFragmentManager().beginTransaction()
				.replace(R.id.feed_welcome_frame, feedLoader)
				.commit();

		// The first page is requested as soon as the view exists.
		requestFeed();

		return fragmentView;
	}

	/**
	 * Draws the received trackables with showFeed, which either shows the empty-state layout or
	 * the items.
	 */
	public void onEventMainThread(TrackableUserPair trackableUserPair) {
		List<Trackable> activities = trackableUserPair.getTrackables();
		showFeed(activities);
	}

	public void onEventMainThread(ProfileFeedResult profileFeedResult) {
		if (!paused) {
			// A page-1 result is not drawn here: it calls requestFeed, which posts a fresh
			// TrackingEvent; only later pages go to showPagedFeed. The page count arrives as a
			// string, and Integer.parseInt throws NumberFormatException if it is not a number.
			if (profileFeedResult.getPageNumber() == 1) {
				requestFeed();
			} else {
				List<Trackable> activities = profileFeedResult.getResponse().getPayload().getActivities();
				int totalPages = Integer.parseInt(profileFeedResult.getResponse().getPayload().getPages());
				showPagedFeed(activities, totalPages);
			}

			hideRefresh();
		}
	}

	/**
	 * Unlike the paused-guarded handlers, this one always re-requests page 1; it runs on the main
	 * thread, as it hides the refresh views.
	 */
	public void onEventMainThread(ErrorHolder errorHolder) {
		hideRefresh();
		requestFeed();
		// The no-network toast is posted to the UI thread through NoNetworkRunnable only for that
		// error; other errors just reload.
		if (errorHolder.getError().getMessageId() == R.string.error_no_network) {
			activity.runOnUiThread(new NoNetworkRunnable(this));
		}
	}

	/**
	 * While resumed, a feed error restarts from page 1 and stops the refresh indicators.
	 */
	public void onEvent(FeedErrorSink event) {
		if (!paused) {
			requestFeed();
			hideRefresh();
		}
	}

	/**
	 * Tag changes, like cancel signals below, reload the feed from page 1.
	 */
	public void onEvent(TrackableTagsEvent trackableTagsEvent) {
		requestFeed();
	}

	public void onEvent(CancelSignal cancelSignal) {
		requestFeed();
	}

	/**
	 * Shows the refresh indicators of both the list and the welcome layout; onRefresh and onResume
	 * post this event type.
	 */
	public void onEvent(ScreenRequest screenRequest) {
		showRefresh();
	}

	public void onEvent(EmptyState emptyState) {
		hideRefresh();
	}

	/**
	 * Clears the static MainActivity.updateProfileFeed flag, so onResume stops re-posting a
	 * ScreenRequest, and swaps the list for the welcome layout.
	 */
	public void onEventMainThread(RetrySignal retrySignal) {
		MainActivity mainActivity = (MainActivity) activity;
		MainActivity.updateProfileFeed = false;
		swipeRefresh.setVisibility(View.GONE);
		feedLoader.getRefreshLayout().setVisibility(View.VISIBLE);
	}

	/**
	 * Restarts paging: page and loading are set before posting, so onScroll cannot ask for page 2
	 * while page 1 is in flight.
	 */
	private void requestFeed() {
		page = 1;
		loading = true;
		getEventBus().post(new TrackingEvent(user.getId(), 1, new Date(), false));
	}

	@Override
	public void onRefresh() {
		// A pull while a request is running does nothing.
		if (!loading) {

			// With network, page 1 is marked loading, the summary bar reloads and a ScreenRequest
			// is posted; without it, the toast appears and the pull spinner stops at once.
			if (getAppActivity().getApp().isNetworkAvailable()) {
				page = 1;
				loading = true;
				summaryBar.requestSummary(true);
				getEventBus().post(new ScreenRequest(Screen.ProfileFeed));
			} else {
				getAppActivity().showLongToast(getString(R.string.error_no_network));
				swipeRefresh.setRefreshing(false);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Don't need this.
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Footer rows are left out of both counts so the check compares content rows. For example,
		// 12 items with one footer give totals 11; with 6 visible (5 after the footer) and
		// firstVisibleItem 6, 5 + 6 = 11 is not below 11, so the end is reached and a new page may
		// load.
		int totals = totalItemCount == 0 ? 0 : totalItemCount - listView.getFooterViewsCount();
		int visible = visibleItemCount == 0 ? 0 : visibleItemCount - listView.getFooterViewsCount();
		// Leaves early unless the list has rows, the bottom is in view, moreAvailable is false and
		// no load or pull-refresh is running; a true moreAvailable thus stops paging.
		if (totals == 0 || visible + firstVisibleItem < totals || moreAvailable || loading || swipeRefresh.isRefreshing()) {
			return;
		}

		if (!getAppActivity().getApp().isNetworkAvailable()) {
			getAppActivity().showLongToast(getString(R.string.error_no_network));
			swipeRefresh.setRefreshing(false);
			return;
		}

		// The footer spinner shows and loading is set before the request, so the scroll callbacks
		// that follow return at the check above.
		loadMoreFooter.showLoading();

		synchronized (loading) {
			loading = true;
		}

		// page holds the number just requested; showPagedFeed compares it with the server's page
		// count.
		page++;

		getEventBus().post(new ProfileFeedRequestEvent(user.getId(), page));
	}

	@Override
	public void onResume() {
		super.onResume();
		userProfileBar.setUser(user);
		getFeedAdapter().notifyDataSetChanged();

		paused = false;

		MainActivity mainActivity = (MainActivity) activity;
		// A ScreenRequest is re-posted on resume only while MainActivity.updateProfileFeed is set
		// and the network is up; RetrySignal clears that flag.
		if (MainActivity.updateProfileFeed && activity.getApp().isNetworkAvailable()) {
			getEventBus().post(new ScreenRequest(Screen.ProfileFeed));
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	/**
	 * On page 1 with an empty list the list is hidden and the welcome layout shown, leaving
	 * loading unchanged; otherwise items are shown and moreAvailable is set false, or true for a
	 * null list, which stops onScroll from paging.
	 */
	private void showFeed(List<Trackable> activities) {
		if (page == 1 && activities != null && activities.size() == 0) {
			swipeRefresh.setVisibility(View.GONE);
			feedLoader.getRefreshLayout().setVisibility(View.VISIBLE);
		} else {
			swipeRefresh.setVisibility(View.VISIBLE);
			feedLoader.getRefreshLayout().setVisibility(View.GONE);
			loadMoreFooter.setLoadCompleteMessage("");
			loadMoreFooter.hideLoading();
			if (activities != null) {
				showItems(activities);
				moreAvailable = false;
			} else {
				moreAvailable = true;
			}
			synchronized (loading) {
				loading = false;
			}

		}
	}

	/**
	 * Same as showFeed, except moreAvailable comes from comparing page with totalPages, so the
	 * last page stops further load-more requests.
	 */
	private void showPagedFeed(List<Trackable> activities, int totalPages) {
		if (page == 1 && activities != null && activities.size() == 0) {
			swipeRefresh.setVisibility(View.GONE);
			feedLoader.getRefreshLayout().setVisibility(View.VISIBLE);
		} else {
			swipeRefresh.setVisibility(View.VISIBLE);
			feedLoader.getRefreshLayout().setVisibility(View.GONE);
			loadMoreFooter.setLoadCompleteMessage("");
			loadMoreFooter.hideLoading();
			if (activities != null) {
				// Paging stops once the current page reaches the server's page count. For example,
				// page 3 of 3 sets moreAvailable.
				if (page >= totalPages) {
					moreAvailable = true;
				} else {
					moreAvailable = false;
				}
				showItems(activities);
			} else {
				moreAvailable = true;
			}
			synchronized (loading) {
				loading = false;
			}

		}
	}

	@Override
	public void hideRefresh() {
		super.hideRefresh();
		// The welcome layout is touched only when getRefreshLayout returns a view; null is
		// skipped.
		if (feedLoader.getRefreshLayout() != null) {
			feedLoader.getRefreshLayout().setRefreshing(false);
		}
	}

	@Override
	protected void showRefresh() {
		super.showRefresh();
		if (feedLoader.getRefreshLayout() != null) {
			feedLoader.getRefreshLayout().setRefreshing(true);
		}
	}
}
