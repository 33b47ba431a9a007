/*
 * Handles the answer from the remove-friend dialog on a user's profile bar. With no network it
 * only shows a toast. When the removal is confirmed it posts a FriendToken for the profile user
 * and hides the post section. It then switches the status display to the add-friend icon and
 * NOT_FRIEND_STATE.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.friends.RemoveFriendDialog;
import com.raldeto.mobile.ichange.events.friends.FriendToken;
import com.raldeto.mobile.ichange.ui.ICTextView;

class UserProfileFriendStatusCallback implements RemoveFriendDialog.ConfirmListener {
    final UserProfileBarFragment fragment;

    UserProfileFriendStatusCallback(UserProfileBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmed(boolean confirmed) {
        // The network check runs before confirmed is read, so offline even a declined dialog shows
        // the no-network toast.
        if (!fragment.getAppActivity().getApp().isNetworkAvailable()) {
            fragment.getAppActivity().showLongToast(fragment.getString(R.string.error_no_network));
            return;
        }

        if (confirmed) {
            View divider = fragment.getView().findViewById(R.id.profile_frd_status_main);
            ICTextView typeIcon = (ICTextView) divider.findViewById(R.id.profile_frd_status);
            ICTextView typeText = (ICTextView) divider.findViewById(R.id.profile_frd_status_text);

            //send notification
            fragment.getEventBus().post(new FriendToken(fragment.user.getId()));

            //hide post item
            fragment.getView().findViewById(R.id.profile_post_divider).setVisibility(View.GONE);
            fragment.getView().findViewById(R.id.profile_post_main).setVisibility(View.GONE);

            //show add icon
            typeIcon.setVisibility(View.VISIBLE);
            typeIcon.setText(R.string.frd_3_add_friend_icon);
            // currentState is updated together with the views so the fragment's state and its
            // display agree.
            fragment.currentState = UserProfileBarFragment.NOT_FRIEND_STATE;
            typeText.setVisibility(View.GONE);
        }
    }
}
