package com.raldeto.mobile.ichange.activities.friends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.results2.ErrorOutcome;
import com.raldeto.mobile.ichange.results2.SearchRequest;
import com.raldeto.mobile.ichange.results2.UserSearchResult;
import com.raldeto.mobile.ichange.ui.ICTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches users by a term, a page at a time, and lists them with UserListItemView rows, whose add
 * button sends the friend request.
 */
public class FindFriendsActivity extends AbstractAppActivity implements TextView.OnEditorActionListener, AbsListView.OnScrollListener {

    private ICTextView emptyView;
    /**
     * Built over the users list itself, so rows change only through that same instance plus
     * notifyDataSetChanged; users must not be reassigned.
     */
    private UserListAdapter adapter;
    /**
     * Shared with the adapter, which reads its rows from this list.
     */
    private List<User> users = new ArrayList<User>();

    private String query;
    /**
     * The last page asked for, counting from 1.
     */
    private int page = 1;
    /**
     * Number of users the server has for the query, from the last result.
     */
    private int total = 0;
    /**
     * True from posting a SearchRequest until its result or an error arrives; while it is set,
     * onScroll asks for nothing.
     */
    private boolean loading = false;

    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.find_friends_activity);
        setTitle(R.string.find_friends_activity_title);
        subscribeToEvents();

        EditText searchField = (EditText) findViewById(R.id.frd_2_search_field);
        searchField.setOnEditorActionListener(this);
        emptyView = (ICTextView) findViewById(R.id.frd_2_empty);

        ListView listView = (ListView) findViewById(R.id.frd_2_user_list);
        adapter = new UserListAdapter(this, R.layout.search_user_list_item, users);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
    }

    protected FindFriendsActivity getSelf() {
        return this;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Trimmed, so surrounding spaces neither start a search nor make the stored query
            // differ from the term the result echoes.
            search(view.getText().toString().trim());
            return true;
        }
        return false;
    }

    /**
     * Starts a new search from page 1; an empty term searches nothing.
     */
    private void search(String term) {
        if (TextUtils.isEmpty(term)) {
            return;
        }
        if (!getApp().isNetworkAvailable()) {
            showLongToast(getString(R.string.error_no_network));
            return;
        }
        // Resetting page, total and the list before posting means page 2 cannot be asked for until
        // page 1's total has arrived.
        query = term;
        page = 1;
        total = 0;
        loading = true;
        users.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);

        showProgress(null);
        getEventBus().post(new SearchRequest(query, page));
    }

    /**
     * The result carries the server's total for the query (read through getTotal()).
     */
    public void onEventMainThread(UserSearchResult result) {
        // a result for an earlier term is dropped
        if (!result.getQuery().equals(query)) {
            return;
        }
        hideProgress();
        loading = false;
        // Updated from every page; onScroll stops asking once users.size() reaches it.
        total = result.getTotal();

        users.addAll(result.getUsers());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(ErrorOutcome outcome) {
        hideProgress();
        // A failed next page steps page back so the next scroll asks for the same page again; a
        // failed first search stays on 1. The error is not tied to a query, so any ErrorOutcome
        // clears loading.
        if (loading && page > 1) {
            page--;
        }
        loading = false;
        showLongToast(outcome.getError().getMessage());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Asks for the next page when the last row shows and the server has more users for the query.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount 0 is excluded because an empty list always has its last row showing.
        // Example: 20 users listed of total 45 asks for page 2; at 45 of 45 it stops.
        if (totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && !loading && users.size() < total && getApp().isNetworkAvailable()) {
            loading = true;
            page++;
            getEventBus().post(new SearchRequest(query, page));
        }
    }

    @Override
    public void onClick(View v) {
    }
}
