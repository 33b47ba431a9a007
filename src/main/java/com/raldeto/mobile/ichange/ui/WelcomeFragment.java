package com.raldeto.mobile.ichange.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

/**
 * Welcome view shown by a feed in place of its list while the feed is empty. It has its own pull to
 * refresh, which requests the given screen again; the feed decides when it is visible.
 */
public class WelcomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private Screen screen;
    private SwipeRefreshLayout refreshLayout;

    public WelcomeFragment() {
    }

    public WelcomeFragment(Screen screen) {
        // Kept only to build the ScreenRequest posted on refresh.
        this.screen = screen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.welcome_fragment, container, false);
        // The layout starts hidden, so the feed list shows until the feed reports it is empty.
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.welcome_fragment_refresh);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    /**
     * Null until the view is created.
     */
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        // Offline, no request is posted, so the spinner must be stopped here or it would never
        // stop.
        if (getAppActivity().getApp().isNetworkAvailable()) {
            // The spinner keeps turning until the feed stops it through getRefreshLayout.
            getEventBus().post(new ScreenRequest(screen));
        } else {
            getAppActivity().showLongToast(getString(R.string.error_no_network));
            refreshLayout.setRefreshing(false);
        }
    }
}
