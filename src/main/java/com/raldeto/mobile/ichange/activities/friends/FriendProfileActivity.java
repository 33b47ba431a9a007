package com.raldeto.mobile.ichange.activities.friends;

import android.os.Bundle;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.feed.templates.FriendProfileFeedListFragment;

/**
 * Another user's profile: hosts FriendProfileFeedListFragment, which reads the user id from here
 * and replaces it once the user is loaded.
 */
public class FriendProfileActivity extends AbstractAppActivity {

    private String userId;

    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate, which recreates a restored fragment that asks
        // for it. A mention link carries it as the last segment of the intent data instead.
        userId = getIntent().getStringExtra("userId");
        if (userId == null && getIntent().getData() != null) {
            // For data whose path ends in "/abc", the id is "abc".
            userId = getIntent().getData().getLastPathSegment();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friend_profile_activity);
        subscribeToEvents();

        // On a restore the fragment manager has already recreated the fragment, so adding another
        // would place two in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.friend_profile_activity_container, new FriendProfileFeedListFragment())
                    .commit();
        }
    }

    protected FriendProfileActivity getSelf() {
        return this;
    }

    /**
     * Not named getUserId: Context.getUserId() (int) exists in the platform the app is built and
     * run against, and a String getter cannot override it.
     */
    public String getProfileUserId() {
        return userId;
    }

    /**
     * Not written back to the intent, so a recreated activity reads the original id again in
     * onCreate.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
    }
}
