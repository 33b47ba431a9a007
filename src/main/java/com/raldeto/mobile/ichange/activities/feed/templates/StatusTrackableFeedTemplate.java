/*
 * Supplies the fixed look of a plain status-update entry in the feed by overriding the hooks of
 * FeedItemTemplate. Every override returns a constant string, drawable, colour or details activity
 * class, and no extra panel is added.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;
import android.view.ViewGroup;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.statustrackable.StatusTrackableDetailsActivity;
import com.raldeto.mobile.ichange.models.StatusTrackable;

public class StatusTrackableFeedTemplate extends FeedItemTemplate<StatusTrackable> {

    public StatusTrackableFeedTemplate(StatusTrackable trackable, AbstractAppActivity activity, View feed, ViewGroup parent) {
        super(trackable, activity, feed, parent);
    }

    @Override
    protected void setupTrackableExtraView(ViewGroup parent) {
        // Status updates show no extra view.
    }


    @Override
    protected String getTitle() {
        // The title is a fixed localized label, not text taken from the status itself.
        return mActivity.getString(R.string.status);
    }

    @Override
    protected int getTitleBackgroundResource() {
        return R.drawable.badge_status_trackable;
    }

    @Override
    public int getDefaultTrackerIcon() {
        // Uses the same tracker icon string resource as friend-post entries.
        return R.string.fig_1_status_icon;
    }

    @Override
    protected int getDefaultImageResource() {
        return R.drawable.status_feed_placeholder;
    }

    @Override
    protected Class getTrackableDetailActivityClass() {
        return StatusTrackableDetailsActivity.class;
    }

    @Override
    protected int getPrimaryColor() {
        return R.color.lime;
    }
}
