/*
 * Shows the users who liked an item as a list that loads more pages on scroll. onCreate sets up
 * the adapter and a loading footer, and takes the first page from a sticky LikePage on the event
 * bus. onScroll requests the next page with a CommentsRequestEvent when the last user row comes
 * into view. Each LikePage arriving on a background thread is passed to the UI thread through
 * ShowLikersRunnable, where addLikers appends every liker except the current user and clears the
 * loading flag.
 */
package com.raldeto.mobile.ichange.activities.like;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.friends.UserListAdapter;
import com.raldeto.mobile.ichange.likes.CommentsRequestEvent;
import com.raldeto.mobile.ichange.likes.LikePage;
import com.raldeto.mobile.ichange.models.Like;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that displays a list of users who liked a particular object
 */
public class LikersListActivity extends AbstractAppActivity implements AbsListView.OnScrollListener {

    private ListView likersListView;
    private LoadMoreFooter footerView;
    private UserListAdapter adapter;
    private String trackableId;
    /**
     * Both stay null until a LikePage arrives, and onScroll does nothing until then.
     */
    private Integer totalPages;
    private Integer totalCount;
    private boolean exhausted = false;
    /**
     * Stops a new page request while one is in flight; set before each request and cleared in
     * addLikers.
     */
    private Boolean loading = false;
    /**
     * Number of the last page requested; it starts at 1 for the sticky first page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.likers_list_activity);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.lke_1_title_liked_by));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            trackableId = extras.getString("ichange.TRACKABLE_ID");
        }

        // Starts from an empty list that grows only through addLikers.
        adapter = new UserListAdapter(this, R.layout.view_friend_list_item, new ArrayList<User>());
        likersListView = (ListView) findViewById(R.id.lke_2_likers_listView);
        likersListView.setAdapter(adapter);

        footerView = new LoadMoreFooter(self());
        likersListView.addFooterView(footerView);
        footerView.showLoading();
        likersListView.setOnScrollListener(this);

        // Marked as loading before the sticky check, so without a first page scrolling can request
        // nothing until a LikePage is added.
        synchronized (loading) {
            loading = true;
        }

        LikePage likePage = getEventBus().getStickyEvent(LikePage.class);
        if (likePage != null) {
            totalPages = likePage.getPageCount();
            totalCount = likePage.getTotalCount();
            addLikers(likePage.getLikes());
        }

        subscribeToEvents();
    }

    protected LikersListActivity self() {
        return this;
    }

    /**
     * Returning this activity lets the event bus deliver LikePage events to onEventAsync.
     */
    @Override
    protected Object getSubscriber() {
        return self();
    }

    @Override
    public void onClick(View view) {
        // no primary buttons to handle clicks on
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int visibleItemCount, int totalItemCount) {
        if (totalPages == null || totalCount == null) {
            // can't do or know anything yet
            return;
        }

        int itemCount;
        int visibleItems;

        if (totalItemCount == 0) {
            itemCount = 0;
        } else {
            // Footer rows are subtracted so that only user rows count; e.g. 21 rows with one
            // footer gives 20 items.
            itemCount = totalItemCount - likersListView.getFooterViewsCount();
        }
        if (visibleItemCount == 0) {
            visibleItems = 0;
        } else {
            visibleItems = visibleItemCount - likersListView.getFooterViewsCount();
        }

        // For example, first visible position 12 plus 8 visible user rows reaches 20 items, so the
        // end is in view.
        if (itemCount != 0 && (visibleItems + i) >= itemCount) {
            if (!exhausted && !loading) {
                footerView.showLoading();
                synchronized (loading) {
                    loading = true;
                }
                page++;
                // Past the last page the footer is hidden but loading stays true, so no further
                // requests are made.
                if (page > totalPages) {
                    footerView.hideLoading();
                } else {
                    getEventBus().post(new CommentsRequestEvent(trackableId, page));
                }

            }
        }
    }

    /**
     * Runs on a background thread, so the adapter is only updated through runOnUiThread.
     */
    public void onEventAsync(LikePage likePage) {
        totalPages = likePage.getPageCount();
        totalCount = likePage.getTotalCount();



        List<Like> newLikers = likePage.getLikes();
        runOnUiThread(new ShowLikersRunnable(this, newLikers));
    }

    void addLikers(List<Like> newLikers) {
        List<User> newUsers = new ArrayList<User>();

        // The current user's own likes are left out, so a page may add fewer rows than it has
        // likes.
        String uid = getApp().getSession().getCurrentUser().getId();

        for (Like like : newLikers) {
            if (!TextUtils.equals(uid, like.getUser().getId())) {
                newUsers.add(like.getUser());
            }
        }
        adapter.addAll(newUsers);
        synchronized (loading) {
            loading = false;
        }

        footerView.hideLoading();
    }
}
