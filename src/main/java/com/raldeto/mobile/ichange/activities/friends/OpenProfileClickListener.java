/*
 * Opens FriendProfileActivity for the tapped row's user, passing the user's id under the "userId"
 * extra and starting it from the row's activity.
 */
package com.raldeto.mobile.ichange.activities.friends;

import android.content.Intent;
import android.view.View;

class OpenProfileClickListener implements View.OnClickListener {

    final UserListItemView owner;

    OpenProfileClickListener(UserListItemView userListItemView) {
        owner = userListItemView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, FriendProfileActivity.class);
        intent.putExtra("userId", owner.user.getId());
        owner.activity.startActivity(intent);
    }
}
