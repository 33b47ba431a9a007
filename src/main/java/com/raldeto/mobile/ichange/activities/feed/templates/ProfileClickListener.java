package com.raldeto.mobile.ichange.activities.feed.templates;

import android.content.Intent;
import android.view.View;

import com.raldeto.mobile.ichange.activities.friends.FriendProfileActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;

/**
 * Listener for the user profile view.
 */
class ProfileClickListener implements View.OnClickListener {
     final FeedItemTemplate template;

    public ProfileClickListener(FeedItemTemplate feedItemTemplate) {
        template=feedItemTemplate;
    }


    @Override
    public void onClick(View v) {
        // Only MainActivity has a popup to dismiss and a drawer for the user's own profile.
        if (template.mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) template.mActivity;
            boolean dropdownDismissed = mainActivity.dismissPopupIfShowing();
            if (dropdownDismissed) {
                // if the dropdown is visible, dismiss it and do nothing else
                return;
            }

            // check if the this is the authenticated user
            if (template.getUser().getId().compareTo( template.mActivity.getApp().getSession().getCurrentUser().getId() ) == 0) {
                // let the main activity show the user's own profile
                mainActivity.onDrawerItemSelected(-1);
                return;
            }
        }

        Intent intent;

        // if this is the current user, go the main activity, otherwise go to friend profile
        if (template.getUser().getId().compareTo( template.mActivity.getApp().getSession().getCurrentUser().getId() ) == 0) {
            intent = new Intent( template.mActivity, MainActivity.class);
            intent.putExtra("profileStart", true);
        } else {
            intent = new Intent( template.mActivity, FriendProfileActivity.class);
            intent.putExtra("userId", template.getUser().getId());
        }
        template.mActivity.startActivity(intent);
    }
}
