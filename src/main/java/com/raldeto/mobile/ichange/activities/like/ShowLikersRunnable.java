/*
 * Carries one page of likes to the UI thread and appends its likers to the activity's list through
 * addLikers.
 */
package com.raldeto.mobile.ichange.activities.like;

import java.util.List;

class ShowLikersRunnable implements Runnable {

    final LikersListActivity activity;
    final List likes;

    ShowLikersRunnable(LikersListActivity activity, List likers) {
        this.activity = activity;
        this.likes = likers;
    }

    @Override
    public void run() {
        activity.addLikers(likes);
    }
}
