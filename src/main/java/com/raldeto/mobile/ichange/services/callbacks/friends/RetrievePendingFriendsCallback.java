/*
 * Saves the users returned by a pending-friends request, then posts a PendingFriendsResult
 * wrapping the response on the AppController bus. A failure posts a FriendRetrieveErrorHolder
 * there instead.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.friends.FriendRetrieveErrorHolder;
import com.raldeto.mobile.ichange.events.friends.PendingFriendsResult;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.friends.RetrievePendingFriendsResponse;

import java.util.List;

public class RetrievePendingFriendsCallback extends BaseRequestListener {

    private IChangeDataStore dataManager;

    public RetrievePendingFriendsCallback(IChangeMobileApplication context) {
        super(context);
        this.dataManager = context.getDatabase();
    }

    /**
     * Gives the base listener a new, empty RetrievePendingFriendsResponse from newResponse() on
     * each call.
     */
    @Override
    public Object getNewResponseObj() {
        return newResponse();
    }

    public RetrievePendingFriendsResponse newResponse() {
        return new RetrievePendingFriendsResponse();
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        FriendRetrieveErrorHolder holder = new FriendRetrieveErrorHolder(error);
        AppController.getEventBus().post(holder);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handlePendingFriends((RetrievePendingFriendsResponse)response);
    }

    public void handlePendingFriends(RetrievePendingFriendsResponse response) {
        // With a null payload nothing is saved and no result is posted, so subscribers hear
        // nothing for that request.
        if ( response.getPayload() != null) {
            List<User> friends = response.getPayload().getFriends();
            for (User user : friends) {
                // Only User rows are saved here; no Friend records are created. Every user is
                // saved before the result event goes out, so subscribers can read them from the
                // database.
                dataManager.saveUser(user, true);
            }
            PendingFriendsResult result = new PendingFriendsResult(response);
            AppController.getEventBus().post(result);
        }
    }
}
