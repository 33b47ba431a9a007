/*
 * Shows a friend's profile feed as a list under two header bars, driven by event-bus messages
 * rather than direct calls. At creation it posts the profile user id; a UserSuccess reply sets the
 * title and requests feed page 1, and ProfileFeedResult or TrackableUserPair events then fill the
 * list. Scrolling near the end requests the next page, while pull-to-refresh and error or cancel
 * signals restart from page 1. The page, loading and moreAvailable state inherited from the base
 * fragment is shared by all these paths and decides whether another request may go out.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.feed.FeedWithBarsFragment;
import com.raldeto.mobile.ichange.activities.feed.adapters.TrackableFeedAdapter;
import com.raldeto.mobile.ichange.activities.fragments.SummaryBarFragment;
import com.raldeto.mobile.ichange.activities.fragments.UserProfileBarFragment;
import com.raldeto.mobile.ichange.activities.friends.FriendProfileActivity;
import com.raldeto.mobile.ichange.events.CancelSignal;
import com.raldeto.mobile.ichange.events.RetrySignal;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.events.feed.FeedErrorSink;
import com.raldeto.mobile.ichange.events.feed.ProfileFeedRequestEvent;
import com.raldeto.mobile.ichange.events.feed.ProfileFeedResult;
import com.raldeto.mobile.ichange.events.feed.TrackableUserPair;
import com.raldeto.mobile.ichange.events.feed.TrackingEvent;
import com.raldeto.mobile.ichange.results2.ErrorResult;
import com.raldeto.mobile.ichange.results2.TextValue;
import com.raldeto.mobile.ichange.results2.UserSuccess;
import com.raldeto.mobile.ichange.results2.UserWrapper;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.GetProfileFeedResponsePayload;
import com.raldeto.mobile.ichange.ui.LoadMoreFooter;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendProfileFeedListFragment extends FeedWithBarsFragment implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts as the id given by the hosting activity, and is replaced by the id in the user
     * details once they arrive; feed results are matched and requested with it.
     */
    private String userId;
    private View emptyView;
    private User currentUser;
    private LoadMoreFooter footerView;
    /**
     * Items of the first page, kept so that new trackables can be put in front of them and the
     * list redrawn.
     */
    private List<Trackable> trackables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires that this fragment is hosted by FriendProfileActivity; any other host
        // throws ClassCastException here.
        FriendProfileActivity frindactivity = (FriendProfileActivity) getActivity();
        currentUser = activity.getApp().getSession().getCurrentUser();
        userId = frindactivity.getProfileUserId();

        // Posting the id asks for the friend's details; the answer comes back as UserSuccess or
        // ErrorResult below.
        getEventBus().post(new TextValue(userId));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.friend_feed_list_fragment, parent, false);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorScheme(R.color.blue, R.color.green, R.color.orange, R.color.red);

        emptyView = rootView.findViewById(R.id.friend_feed_fragment_list_empty);
        listView = (ListView) rootView.findViewById(R.id.feed_list);

        // Both bars go in as list headers, so the list scrolls them away together with the feed
        // items.
        headerView = inflater.inflate(R.layout.user_profile_bar, listView, false);
        userProfileBar = (UserProfileBarFragment) getChildFragmentManager().findFragmentById(R.id.user_profile_bar_fragment);
        listView.addHeaderView(headerView);

        summaryView = inflater.inflate(R.layout.summary_bar, listView, false);
        listView.addHeaderView(summaryView);
        summaryBar = (SummaryBarFragment) getChildFragmentManager().findFragmentById(R.id.summary_bar_fragment);
        // The summary bar needs the user id before it can ask for its figures.
        summaryBar.setUserId(userId);

        footerView = new LoadMoreFooter(getActivity());

        // The footer is added only together with a new adapter, so a list that already has an
        // adapter does not get a second footer.
        if (listView.getAdapter() == null) {
            final TrackableFeedAdapter adapter = createAdapter(activity, "FriendProfileActivity");
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            listView.setOnScrollListener(this);
            listView.addFooterView(footerView);
        }

        return rootView;
    }

    /**
     * By the EventBus naming convention onEventMainThread handlers run on the UI thread, which the
     * view updates here require.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(UserSuccess success) {
        user = success.getUser();
        showProfileTitle(user.getUserName());
        // The id from the fetched details replaces the one from the activity and is passed back to
        // it, so later requests and the TrackableUserPair check use it.
        userId = user.getId();
        ((FriendProfileActivity)getActivity()).setUserId(user.getId());

        showRefresh();

        // Requests page 1 of the friend's feed; the reply arrives as ProfileFeedResult.
        getEventBus().post(new ProfileFeedRequestEvent(userId, 1));
        userProfileBar.setUser(user);
    }

    /*
     * Failed to fetch Friend user details
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorResult error) {
        activity.showLongToast(error.getError().getMessage());
        // Without the user details the screen cannot be shown, so it is closed after the message.
        activity.onBackPressed();
    }

    public void onEventMainThread(RetrySignal retrySignal) {
        emptyView.setVisibility(View.VISIBLE);
    }

    public void onEvent(ProfileFeedRequestEvent event) {
        showRefresh();
    }

    public void onEventMainThread(TrackableUserPair tup) {
        // Pairs for any other user are ignored, because several profiles can post results on the
        // same bus.
        if (tup.getUser().getId().equals(userId)) {
            trackables = tup.getTrackables();
            updateFeed(trackables);
            hideRefresh();
        }
    }

    public void onEvent(ProfileFeedResult event) {
        final GetProfileFeedResponsePayload payload = event.getResponse().getPayload();
        final List<Trackable> trackables = payload.getActivities();

        // Only a first page replaces the kept list; later pages are passed to the adapter but are
        // not added to it.
        if (page == 1) {
            this.trackables = trackables;
        }

        // The payload gives the page count as a string; a value that is not a number makes
        // parseInt throw NumberFormatException.
        appendFeedPage(trackables, Integer.parseInt(event.getResponse().getPayload().getPages()));
        hideRefresh();
    }

    /*
     * Failed to fetch Friend Feed
     */
    @SuppressWarnings("unused")
    public void onEvent(FeedErrorSink errorSink) {
        // Reload the first page.
        fetchFirstPage();
        // Stops the spinner even when fetchFirstPage returned early for lack of network.
        hideRefresh();
    }

    /*
     * A trackable without a last updated date is new and goes to the top of the feed.
     */
    @SuppressWarnings("unused")
    public void onEvent(TrackableTagsEvent event) {

        if (event.getTrackable().getLastUpdatedDate() == null) {
            prependTrackable(event.getTrackable());
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(CancelSignal cancelSignal) {
        // A cancel signal restarts the feed from page 1 instead of leaving it partly loaded.
        fetchFirstPage();
    }

    /*
     * Updated user details: refresh the title
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(UserWrapper userWrapper) {
        user = userWrapper.getUser();
        showProfileTitle(user.getUserName());
    }

    private void showProfileTitle(String name) {
        // Title and empty-list text both carry the user name, so they are set together whenever
        // the name changes.
        activity.setTitle(getString(R.string.mpf_usernames_profile_TITLE, name));
        ((TextView)emptyView.findViewById(R.id.feed_fragment_list_empty_text)).setText(getString(R.string.mpf_username_has_no_activity, name));
    }

    private void fetchFirstPage() {
        // Without network the page number and loading flag stay as they were, and the footer only
        // shows a completed state with no text.
        if (getAppActivity().getApp().isNetworkAvailable()) {
            page = 1;
            loading = true;

            // The first page is asked for through a TrackingEvent rather than a
            // ProfileFeedRequestEvent.
            getEventBus().post(new TrackingEvent(userId, 1, new Date(), false));
        } else {
            footerView.setLoadCompleteMessage("");
            footerView.showLoadComplete();
            activity.showLongToast(getString(R.string.error_no_network));
        }
    }

    @Override public void onScrollStateChanged(AbsListView absListView, int i) {
        // optional override
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        /*
         * Remove footer views from count
         */
        totalItemCount = totalItemCount == 0 ? 0 : totalItemCount - listView.getFooterViewsCount();
        // With 10 rows and one footer, totalItemCount 11 becomes 10; if 4 of 5 visible rows are
        // items and the first visible index is 6, then 6 + 4 = 10 reaches the end. Header views
        // are still part of both counts.
        visibleItemCount = visibleItemCount == 0 ? 0 : visibleItemCount - listView.getFooterViewsCount();

        if (totalItemCount == 0) {
            // nothing to page through yet
            return;
        }

        // A request goes out only at the end of the list, while none is in progress and while
        // moreAvailable is false; the page handlers set it to true to stop paging.
        if (firstVisibleItem + visibleItemCount >= totalItemCount && !moreAvailable && !loading) {
            if (getAppActivity().getApp().isNetworkAvailable()) {
                // show loading
                footerView.showLoading();

                synchronized(loading) {
                    loading = true;
                }

                // page is raised before the request, so ProfileFeedResult reads the number of the
                // page it answers.
                page++;
                getEventBus().post(new ProfileFeedRequestEvent(userId, page));
            } else {
                // no connectivity
                getAppActivity().showLongToast(getString(R.string.error_no_network));
            }
        }
    }

    private void updateFeed(final List<Trackable> items) {
        // The empty view is shown only for a missing first page; a missing later page leaves what
        // is already on screen.
        if (page == 1 && items == null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        footerView.setLoadCompleteMessage("");
        footerView.showLoadComplete();

        if (items != null) {
            showItems(items);
            // A non-null list lets scrolling ask for more pages; a null one sets moreAvailable to
            // true and stops them.
            moreAvailable = false;
        } else {
            moreAvailable = true;
        }

        synchronized (loading) {
            loading = false;
        }

        swipeRefresh.setRefreshing(false);
    }

    private void appendFeedPage(final List<Trackable> items, int pages) {
        if (page == 1 && items == null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        footerView.setLoadCompleteMessage("");
        footerView.showLoadComplete();

        if (items != null) {
            // For example, with pages = 3, the replies for pages 1 and 2 allow further scrolling
            // requests, and the reply for page 3 sets moreAvailable to true so no page 4 is
            // requested.
            if (page >= pages) {
                moreAvailable = true;
            } else {
                moreAvailable = false;
            }
            showItems(items);
        } else {
            moreAvailable = true;
        }

        synchronized (loading) {
            loading = false;
        }

        swipeRefresh.setRefreshing(false);
    }

    private void prependTrackable(final Trackable trackable) {
        // Going back to page 1 lets updateFeed treat the list as the first page, including the
        // empty-view rule.
        page = 1;

        if (trackables == null) {
            // The first item creates the list, so the empty view can be hidden straight away.
            trackables = new ArrayList<>(1);
            emptyView.setVisibility(View.GONE);
        }

        trackables.add(0, trackable);
        updateFeed(trackables);
    }

    @Override
    public void onRefresh() {
        // A refresh pulled while a load is still running is ignored and leaves the current spinner
        // as it is.
        if (!loading) {
            if (getAppActivity().getApp().isNetworkAvailable()) {
                page = 1;
                loading = true;
                showRefresh();
                // The summary bar is asked to reload along with the feed, so both show the same
                // moment.
                summaryBar.requestSummary(true);
                getEventBus().post(new ProfileFeedRequestEvent(userId, 1));
            } else {
                getAppActivity().showLongToast(getString(R.string.error_no_network));
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
