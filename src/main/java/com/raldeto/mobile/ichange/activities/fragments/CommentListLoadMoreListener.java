/*
 * Load-more click handler for the comment list: it asks for the next page for the fragment's
 * trackable by posting a ToggleRequestEvent.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

import com.raldeto.mobile.ichange.events.ToggleRequestEvent;

/**
 * On load more click listener
 *
 */
class CommentListLoadMoreListener implements View.OnClickListener {
    final CommentListFragment fragment;

    CommentListLoadMoreListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The shared loading flag blocks repeat clicks until something clears it, so only one page
        // request is outstanding.
        if (fragment.loading) {
            return;
        }

        fragment.loading = true;
        fragment.progressBar.setVisibility(View.VISIBLE);

        //send the request
        ++fragment.page;
        fragment.getEventBus().post(new ToggleRequestEvent(fragment.trackable.getId(),
            fragment.page, true));
    }
}
