/*
 * Notification centre: a swipeable, paginated list of notifications fed through the event bus.
 * onCreate sends the user to login when no session is ready. Otherwise it builds the list with two
 * footers, requests page 1 with an OffsetHolder and, when online, posts a ScreenRequest that shows
 * the refresh spinner. Pages arrive as NotificationList events, which set endReached from the page
 * size and pass the list through NotificationsUpdateThread to be applied on the UI thread;
 * NotificationScrollListener asks for later pages. The fields listView, adapter, loadMoreFooter,
 * page, endReached and loading are package-visible because those helper classes read and write
 * them.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.friends.FriendProfileActivity;
import com.raldeto.mobile.ichange.activities.friends.FriendRequestsToMeActivity;
import com.raldeto.mobile.ichange.activities.login.SignupOrLoginActivity;
import com.raldeto.mobile.ichange.events.ErrorStatusEvent;
import com.raldeto.mobile.ichange.events.NameEvent;
import com.raldeto.mobile.ichange.events.ResetSignal;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.TrackableSelectedEvent;
import com.raldeto.mobile.ichange.events.notification.EmptyState;
import com.raldeto.mobile.ichange.events.notification.ErrorHolder;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.notifications.IndexHolder;
import com.raldeto.mobile.ichange.notifications.LabelHolder;
import com.raldeto.mobile.ichange.notifications.NotificationErrorHolder;
import com.raldeto.mobile.ichange.notifications.NotificationHolder;
import com.raldeto.mobile.ichange.notifications.NotificationList;
import com.raldeto.mobile.ichange.notifications.NotificationWrapper;
import com.raldeto.mobile.ichange.notifications.OffsetHolder;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.data.store.PreferenceTimestamps;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationType;
import com.raldeto.mobile.ichange.models.notifications.NotifiableType;
import com.raldeto.mobile.ichange.models.notifications.Performer;
import com.raldeto.mobile.ichange.ui.ICTextView;
import com.raldeto.mobile.ichange.ui.LoadMoreFooter;
import com.raldeto.mobile.ichange.ui.swipe.SwipeNotificationListView;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;
import com.raldeto.mobile.ichange.ui.util.DisplayUtils;

import java.util.List;

public class NotificationsActivity extends AbstractAppActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ICTextView emptyView;
    SwipeNotificationListView listView;
    NotificationsAdapter adapter;
    LoadMoreFooter loadMoreFooter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Swipe offsets in dp; configureSwipe picks one by screen density and converts it to pixels.
     */
    private final int offsetLarge = 260;
    private final int offsetSmall = 210;
    private final int firstPage = 1;

    /**
     * Current page number, starting at 1; NotificationScrollListener increments it and
     * requestFirstPage resets it.
     */
    Integer page = 1;
    /**
     * Set when a page comes back with fewer than IChangeDataStore.PAGE_SIZE items, or with none,
     * so scrolling stops requesting pages.
     */
    boolean endReached = false;
    /**
     * True while a page request is outstanding; the scroll listener does not request another page
     * until onEvent(NotificationList) clears it.
     */
    Boolean loading = false;

    @Override
    protected Object getSubscriber() {

        return this.getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a ready session the login screen is launched and this activity finishes,
        // skipping all list setup, so refreshLayout stays null.
        if (!this.getApp().isSessionReady()) {

            launchClearTask(SignupOrLoginActivity.class);
            this.finish();
        }
        else {

            PreferenceTimestamps.setTimestamp(this.getApp(), "ichange.NOTIFICATION_COUNT_LAST_UPDATED_TIME");
            subscribeToEvents();
            setContentView(R.layout.notifications_activity);
            setTitle(R.string.notifications);

            this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.notification_layout);
            this.emptyView = (ICTextView) findViewById(R.id.notification_message);

            this.setupListView(this.refreshLayout);

            this.refreshLayout.setOnRefreshListener(this);
            this.refreshLayout.setColorScheme(R.color.blue,
                    R.color.green,
                    R.color.orange,
                    R.color.red);

            this.listView.setRefreshSwipeListener(this.refreshLayout);

            // Removes any sticky IndexHolder event left on the bus before loading starts.
            getEventBus().removeStickyEvent(IndexHolder.class);
            adapter = new NotificationsAdapter(this, 0);
            listView.setAdapter(adapter);
            // loading is set before the first request so that scrolling cannot start a second page
            // request while page 1 is outstanding.
            synchronized (loading) {
                loading = true;
            }
            requestFirstPage();
            // The ScreenRequest is posted only when online; its handler shows the refresh spinner,
            // which EmptyState, ErrorHolder or ResetSignal later hide.
            if (this.getApp().isNetworkAvailable()) {
                getEventBus().post(new ScreenRequest(Screen.NotificationsCenter));
            }
        }
    }

    protected NotificationsActivity getSelf() {
        return this;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ntf_1_front_notification:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        this.navigateUp();
        this.finish();
    }

    /**
     * A short page marks the end, a full page opens pagination again, and an empty page also marks
     * the end. If PAGE_SIZE were 20, a page of 7 sets endReached and a page of 20 clears it; a
     * larger page leaves it unchanged.
     */
    public void onEvent(NotificationList event) {
        if (!event.getNotifications().isEmpty()) {
            if (event.getNotifications().size() < IChangeDataStore.PAGE_SIZE) {
                endReached = true;
            } else if (event.getNotifications().size() == IChangeDataStore.PAGE_SIZE) {
                endReached = false;
            }
        } else {
            this.endReached = true;
        }
        // An empty list is passed on too, so the footer spinner is still hidden and the empty
        // message updated.
        applyNotifications(event.getNotifications(), this.adapter);
        synchronized (loading) {
            loading = false;
        }
    }

    public void onEvent(ScreenRequest event) {
        this.showRefresh();
    }

    /**
     * After a refresh reports nothing new, the spinner is hidden and the list is reloaded from
     * page 1.
     */
    public void onEvent(EmptyState event) {
        this.hideRefresh();
        requestFirstPage();
    }

    /**
     * After a refresh fails, the spinner is hidden, page 1 is reloaded and the error message is
     * shown as a toast on the UI thread.
     */
    public void onEvent(ErrorHolder event) {
        this.hideRefresh();
        requestFirstPage();
        getSelf().runOnUiThread(new ShowTrackableErrorRunnable(this, event));
    }

    /**
     * The new thread only posts ApplyNotificationsRunnable back to the UI thread, which is where
     * the adapter is changed.
     */
    private final void applyNotifications(List<ICNotification> ntfs, final NotificationsAdapter na) {
        new NotificationsUpdateThread(this, ntfs, na).start();
    }

    /**
     * openNotification posts a NameEvent for notifications whose trackable is not loaded; the
     * progress indicator stays until TrackableSelectedEvent or ErrorStatusEvent hides it.
     */
    public void onEvent(NameEvent event) {
        this.showProgress(null);
    }

    public void onEvent(ErrorStatusEvent event) {
        this.hideProgress();

        getSelf().runOnUiThread(new ShowErrorEventRunnable(this, event));
    }

    /**
     * A failed page load hides the footer spinner and shows the error message.
     */
    public void onEvent(NotificationErrorHolder event) {
        loadMoreFooter.hideLoading();
        this.showLongToast(event.getError().getMessage());
    }

    /**
     * ArrayAdapter.remove matches the event's notification against the list entries by equals.
     */
    public void onEvent(NotificationWrapper event) {

        // update our list.
        this.adapter.remove(event.getNotification());
        this.adapter.notifyDataSetChanged();

        // Update empty message
        this.updateEmptyView();
    }

    /**
     * The trackable is posted as a sticky TrackableEvent so the detail activity can read it after
     * it starts. Then the detail screen registered for the trackable's type is opened, if there is
     * one.
     */
    public void onEvent(TrackableSelectedEvent event) {

        Trackable trackable = event.getTrackable();

        // location of the detail view
        final Class detailViewClazz = this.getApp().getTrackableRegistry().getActivityClass(trackable);

        // for foods, send associated tags
        if (trackable instanceof FoodTrackable) {
            this.getEventBus().postSticky(new TrackableEvent(trackable, trackable.getTags()));
        } else {
            this.getEventBus().postSticky(new TrackableEvent(trackable));
        }

        // With no registered class nothing is opened, but the sticky event stays posted.
        if (detailViewClazz != null) {
            Intent detailView = new Intent(this, detailViewClazz);
            startActivity(detailView);
        }

        this.hideProgress();
    }

    /**
     * The list is built in code with the back and front view ids the swipe list uses to find each
     * row's layers. Two non-selectable footers are added, a divider and then the load-more footer,
     * which is why row counts elsewhere subtract getFooterViewsCount.
     */
    private void setupListView(SwipeRefreshLayout layout) {

        listView = new SwipeNotificationListView(getBaseContext(), R.id.ntf_1_back_notification, R.id.ntf_1_front_notification);
        listView.setDivider(getResources().getDrawable(R.color.black_25_percent));
        listView.setDividerHeight(DisplayUtils.dpToPx(this, 1));

        loadMoreFooter = new LoadMoreFooter(this);

        LayoutInflater layoutInflater = getLayoutInflater();
        View divider = layoutInflater.inflate(R.layout.notification_divider, listView, false);

        listView.addFooterView(divider, null, false);
        listView.addFooterView(loadMoreFooter, null, false);
        listView.setFooterDividersEnabled(false);

        configureSwipe();

        layout.addView(listView);
    }

    private void configureSwipe() {
        listView.setSwipeCloseAllItemsWhenMoveList(true);

        // determine an appropriate offset for swipe (which uncovers delete button)
        getResources().getDisplayMetrics();
        // Screens below xhdpi density use 210 dp and others use 260 dp.
        int offset = getResources().getDisplayMetrics().densityDpi < DisplayMetrics.DENSITY_XHIGH ?
                DisplayUtils.dpToPx(getApp(), offsetSmall) :
                DisplayUtils.dpToPx(getApp(), offsetLarge);

        listView.setOffsetLeft(offset);
        listView.setSwipeMode(3);
        listView.setSwipeActionLeft(0);
        listView.setSwipeActionRight(3);

        listView.setSwipeListViewListener(new NotificationSwipeListener(this));
        listView.setOnScrollListener(new NotificationScrollListener(this));
    }

    /**
     * Only an event is posted; the row is taken out of the list in onEvent(NotificationWrapper),
     * not here.
     */
    public void deleteNotification(ICNotification event) {

        this.getEventBus().post(new NotificationHolder(event));
    }

    /**
     * Friend request notifications open a screen directly. Other notifications open through
     * events: a loaded trackable posts TrackableSelectedEvent, otherwise a NameEvent carries the
     * id to look up. Last, an unviewed notification is marked viewed locally, reported with a
     * LabelHolder and its row redrawn.
     */
    public void openNotification(ICNotification notification) {
        Intent intent = null;
        de.greenrobot.event.EventBus eventBus = getEventBus();
        if (notification.getTypeEnum() == ICNotificationType.FriendRequestNotification) {
            String id = notification.getPerformers().get(0).getPerformerId();
            String friendShipStatus = notification.getStatus();
            boolean isAccepted = "accepted".equals(friendShipStatus);
            boolean isPending = "pending".equals(friendShipStatus);

            // For a pending request, a sender already in the session's friend list gets their
            // profile. Otherwise the incoming requests screen opens when online, and a toast shows
            // when offline. An accepted request opens the profile, and any other status opens
            // nothing.
            if (isPending) {
                if (getSession().isFriend(id)) {
                    intent = new Intent(this, FriendProfileActivity.class);
                    intent.putExtra("userId", id);
                } else {
                    if (getApp().isNetworkAvailable()) {
                        intent = new Intent(this, FriendRequestsToMeActivity.class);
                    } else {
                        this.showLongToast(getString(R.string.error_no_network));
                    }
                }
            } else if (isAccepted) {
                intent = new Intent(this, FriendProfileActivity.class);
                intent.putExtra("userId", id);
            }
        } else {
            Trackable trackable = notification.getTrackable();

            if (trackable == null) {
                // An empty id is treated like a missing one and shows a cached error message
                // instead of navigating.
                String id = TextUtils.isEmpty(notification.getNotifiableId()) ? null : notification.getNotifiableId();
                if (id == null) {
                    this.onEvent(new ErrorStatusEvent(getApp().getAppCache().getError("30214")));
                } else {
                    // For comment notifications the id of the comment's activity is sent instead
                    // of the comment's own id.
                    if (notification.getNotifiableTypeEnum() == NotifiableType.Comment) {
                        id = notification.getNotifiableActivityId();
                    }
                    eventBus.post(new NameEvent(id));
                }
            } else {
                eventBus.post(new TrackableSelectedEvent(trackable));
            }
        }
        if (intent != null) {
            Log.d(this.getClass().getSimpleName(), "starting activity");
            startActivity(intent);
        } else {
            Log.d(this.getClass().getSimpleName(), "NOT starting activity");
        }
        // A notification is marked viewed whether or not any screen opened, for example also when
        // a pending request was tapped offline.
        if (!notification.getViewed()) {
            notification.setViewed(true);
            eventBus.post(new LabelHolder(notification.getId()));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opened rows are closed first. Offline, the spinner the layout just started is hidden again
     * and a toast is shown.
     */
    @Override
    public void onRefresh() {

        this.listView.closeOpenedItems();

        if (this.getApp().isNetworkAvailable()) {
            this.getEventBus().post(new ScreenRequest(Screen.NotificationsCenter));
        } else {

            this.hideRefresh();
            this.showLongToast(getString(R.string.error_no_network));
        }
    }

    /**
     * Footer views are subtracted, so a list holding only its two footers counts 0 and shows the
     * empty message.
     */
    final void updateEmptyView() {
        if ((this.listView.getCount() - this.listView.getFooterViewsCount()) < 1) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * refreshLayout is null when onCreate went to login instead, so events arriving then change
     * nothing.
     */
    private void showRefresh() {
        if (this.refreshLayout != null) {
            if (!this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(true);
            }
        }
    }

    private void hideRefresh() {

        if (this.refreshLayout != null) {
            if (this.refreshLayout.isRefreshing()) {
                this.refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Resets to page 1 and marks loading before posting the OffsetHolder; endReached is left for
     * the reply to decide.
     */
    private void requestFirstPage() {
        page = firstPage;
        loading = true;
        this.getEventBus().post(new OffsetHolder(page));
    }

    /**
     * A reset only hides the refresh spinner; the list and paging state stay as they are.
     */
    @Override
    public void onEvent(ResetSignal evt) {
        this.hideRefresh();
    }
}
