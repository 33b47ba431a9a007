/*
 * Completes an accepted friend request for one Friend record. On success the record's two sides
 * are swapped and it is marked Accepted; on failure the record is reloaded from the database.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.friends.FriendListMarker;
import com.raldeto.mobile.ichange.events.friends.FriendMarkerTwo;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.friends.AcceptFriendResponse;

public class AcceptFriendCallback extends BaseRequestListener {

    private Friend friendRecord;

    public AcceptFriendCallback(IChangeMobileApplication context, Friend record) {
        super(context);
        this.friendRecord = record;
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        // refresh() reloads the record's values from the database, dropping in-memory changes; no
        // error event is posted.
        friendRecord.refresh();
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleAcceptFriend((AcceptFriendResponse)response);
    }

    public void handleAcceptFriend(AcceptFriendResponse response) {
        User friend = friendRecord.getFriend();
        User user = friendRecord.getUser();
        // Worked case: if the record held user U and friend F, afterwards it holds user F and
        // friend U, and U is saved with friend status Accepted.
        user.setFriendStatus(FriendStatus.Accepted.toString());
        friendRecord.setFriend(user);
        friendRecord.setUser(friend);
        friendRecord.setLastUpdatedDate(response.getPayload().getUpdatedAt());
        friendRecord.setStatus(FriendStatus.Accepted.toString());

        friendRecord.update();
        context.getDatabase().saveUser(user, true);

        // F's cached friends list is reset so it reloads with the updated record; then
        // FriendListMarker and FriendMarkerTwo are posted, in that order, on the application's
        // bus.
        friend.resetFriends();

        context.getEventBus().post(new FriendListMarker());
        context.getEventBus().post(new FriendMarkerTwo());
    }
}
