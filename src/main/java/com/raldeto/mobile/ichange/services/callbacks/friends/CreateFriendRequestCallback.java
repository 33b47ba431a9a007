/*
 * Records a friend request locally once the server confirms it was created. The requested user is
 * saved with Pending status, a new pending Friend row is inserted, and a FriendRequestResult is
 * posted on the AppController bus. A failure is only logged.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.friends.FriendRequestResult;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.friends.CreateFriendRequestResponse;

import java.util.UUID;

public class CreateFriendRequestCallback extends BaseRequestListener {

    private String message;
    private User currentUser;
    private User friendUser;
    private IChangeDataStore dataManager;

    public CreateFriendRequestCallback(IChangeMobileApplication context, User friendUser, String message) {
        super(context);
        this.dataManager = context.getDatabase();
        // currentUser is set from the friendUser argument (the user being asked), and friendUser
        // from the session's current user; the handler below relies on these assignments.
        this.currentUser = friendUser;
        this.friendUser = context.getSession().getCurrentUser();
        this.message = message;
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        Log.d(this.getClass().getSimpleName(), "Failed to create friend request...");
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleCreateFriendRequest((CreateFriendRequestResponse)response);
    }

    public void handleCreateFriendRequest(CreateFriendRequestResponse response) {
        DaoSession session = dataManager.getSession();
        FriendDao friendDao = session.getFriendDao();

        // mark the requested user as pending
        currentUser.setFriendStatus(FriendStatus.Pending.toString());
        dataManager.saveUser(currentUser, true);

        // store the pending request in friendDao
        Friend friend = new Friend();
        // The row gets a random UUID as its id, and both its created and last-updated dates are
        // taken from the payload's updatedAt.
        friend.setId(UUID.randomUUID().toString());
        friend.setCreatedAtDate(response.getPayload().getUpdatedAt());
        friend.setLastUpdatedDate(response.getPayload().getUpdatedAt());
        // The requested user goes on the friend side and the session's user on the user side, with
        // the optional message stored on the row.
        friend.setFriend(currentUser);
        friend.setUser(friendUser);
        friend.setStatus(FriendStatus.Pending.toString());
        friend.setMessage(this.message);
        friendDao.insert(friend);

        // update refresh local session / dao
        friendUser.resetFriends();

        // signal to update ui....

        FriendRequestResult result = new FriendRequestResult(response);
        // The event wraps the whole server response, so subscribers can read the payload directly.
        AppController.getEventBus().post(result);

    }
}
