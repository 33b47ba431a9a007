/*
 * Supplies the fixed look and behaviour of a friend-post entry in the activity feed by overriding
 * the hooks of the generic FeedItemTemplate. Each override returns a constant string, drawable,
 * colour or activity class, except that the displayed user is taken from the post itself. The base
 * template is assumed to call these hooks while it builds the row.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;
import android.view.ViewGroup;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.friendposttrackable.FriendPostTrackableDetailsActivity;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.User;

public class FriendPostTrackableFeedTemplate extends FeedItemTemplate<FriendPostTrackable> {

    public FriendPostTrackableFeedTemplate(FriendPostTrackable trackable, AbstractAppActivity activity, View feed, ViewGroup parent) {
        super(trackable, activity, feed, parent);
    }

    @Override
    protected void setupTrackableExtraView(ViewGroup parent) {
        // Friend posts show no extra view.
    }

    @Override
    protected String getTitle() {
        return mActivity.getString(R.string.friendpost);
    }

    @Override
    protected int getTitleBackgroundResource() {
        return R.drawable.badge_friendpost_trackable;
    }

    @Override
    public int getDefaultTrackerIcon() {
        // Uses the same tracker icon string resource as status entries.
        return R.string.fig_1_status_icon;
    }

    @Override
    protected int getDefaultImageResource() {
        return R.drawable.friends_post_feed_placeholder;
    }

    @Override
    protected Class getTrackableDetailActivityClass() {
        return FriendPostTrackableDetailsActivity.class;
    }

    @Override
    protected int getPrimaryColor() {
        return R.color.gold;
    }

    @Override
    protected User getUser() {
        // The user shown for the row is the post's author, read from the wrapped trackable on each
        // call.
        return mTrackable.getAuthor();
    }
}
