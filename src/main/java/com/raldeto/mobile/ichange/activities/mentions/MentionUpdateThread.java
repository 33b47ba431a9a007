/*
 * Background thread whose only job is to hand work back to the UI thread: run posts a
 * MentionUpdateRunnable, which reads the activity, adapter and users captured by the constructor,
 * so they must be set before start.
 */
package com.raldeto.mobile.ichange.activities.mentions;

import com.raldeto.mobile.ichange.activities.friends.FriendSectionAdapter;

import java.util.List;

class MentionUpdateThread extends Thread {

    final SelectMentionUserActivity activity;

    final FriendSectionAdapter adapter;

    final List users;

    MentionUpdateThread(final SelectMentionUserActivity activity,
                        final FriendSectionAdapter adapter,
                        final List users) {

        super();
        this.activity = activity;
        this.adapter = adapter;
        this.users = users;
    }

    @Override
    public void run() {
        this.activity.getSelf().runOnUiThread(new MentionUpdateRunnable(this));
    }
}
