/*
 * Handles a denied friend request. On success the record's user side is saved as Denied and the
 * Friend row is deleted; on failure the record is reloaded from the database.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.friends.FriendListMarker;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.friends.DenyFriendResponse;

public class DenyFriendCallback extends BaseRequestListener {

    private Friend friendRecord;

    public DenyFriendCallback(IChangeMobileApplication context, Friend record) {
        super(context);
        this.friendRecord = record;
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        friendRecord.refresh();
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleDenyFriend((DenyFriendResponse)response);
    }

    public void handleDenyFriend(DenyFriendResponse response) {
        // Both users are read from the record before delete() removes the row. The friend side's
        // cached friends list is then reset, and a FriendListMarker is posted so the lists can be
        // redrawn.
        User friend = friendRecord.getFriend();
        User user = friendRecord.getUser();
        user.setFriendStatus(FriendStatus.Denied.toString());
        context.getDatabase().saveUser(user, true);
        friendRecord.delete();

        friend.resetFriends();

        context.getEventBus().post(new FriendListMarker());
    }
}
