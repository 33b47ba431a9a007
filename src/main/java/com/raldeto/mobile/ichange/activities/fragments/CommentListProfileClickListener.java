/*
 * Opens a profile when a comment author is clicked. The viewer's own id leads to MainActivity with
 * profileStart set. Any other id leads to FriendProfileActivity with that userId as an extra.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.raldeto.mobile.ichange.activities.friends.FriendProfileActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;

/**
 * Show profile when clicked
 *
 */
class CommentListProfileClickListener implements View.OnClickListener {
    final CommentListFragment fragment;
    final String userId;

    CommentListProfileClickListener(CommentListFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // TextUtils.equals is null-safe. A null userId matches only a null current user id; in
        // every other case a null userId takes the friend profile branch.
        if (TextUtils.equals(userId, fragment.activity.getCurrentUserId())) {
            intent = new Intent(fragment.activity, MainActivity.class);
            intent.putExtra("profileStart", true);
        } else {
            intent = new Intent(fragment.activity, FriendProfileActivity.class);
            intent.putExtra("userId", userId);
        }
        fragment.activity.startActivity(intent);
    }
}
