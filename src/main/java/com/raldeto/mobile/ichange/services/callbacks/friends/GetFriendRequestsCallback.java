/*
 * Replaces the current user's stored pending friend requests with the list the server returns.
 * handleFriendRequests first deletes every Friend row whose UserId is the current user and whose
 * status is Pending. It then saves each requesting user as Pending and inserts one Friend row per
 * request. No event is posted on success, and a failure is only logged.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.FriendRequest;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.friends.GetFriendRequestsResponse;

import java.util.List;
import java.util.UUID;

import de.greenrobot.dao.query.WhereCondition;

public class GetFriendRequestsCallback extends BaseRequestListener {

    private User currentUser;
    private IChangeDataStore dataManager;

    public GetFriendRequestsCallback(IChangeMobileApplication context) {
        super(context);
        this.dataManager = context.getDatabase();
        // The current user is read from the session once, when the callback is built, and is used
        // for both the delete and the inserted rows.
        this.currentUser = context.getSession().getCurrentUser();
    }

    /**
     * Gives the base listener a fresh, empty GetFriendRequestsResponse from newResponse() each
     * time it asks.
     */
    @Override
    public Object getNewResponseObj() {
        return newResponse();
    }

    public GetFriendRequestsResponse newResponse() {
        return new GetFriendRequestsResponse();
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        Log.d(this.getClass().getSimpleName(), "Failed to get pending friend requests...");
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleFriendRequests((GetFriendRequestsResponse)response);
    }

    public void handleFriendRequests(GetFriendRequestsResponse response) {

        DaoSession session = dataManager.getSession();
        session.getUserDao();
        FriendDao friendDao = session.getFriendDao();

        // first delete current pending...
        friendDao.queryBuilder()
                .where(FriendDao.Properties.UserId.eq(currentUser.getId()),
                        new WhereCondition[]{FriendDao.Properties.Status.eq(FriendStatus.Pending.toString())}).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        List<FriendRequest> friends = response.getPayload().getFriends();
        // An empty list leaves the current user with no pending rows, because of the delete above.
        for (FriendRequest request : friends) {
            // update the users in the db
            User user = request.getUser();
            user.setFriendStatus(FriendStatus.Pending.toString());
            dataManager.saveUser(user, true);
            // persist the friend request to the db
            Friend record = request.getRequest();
            // When the server sends no Friend record, one is built with a random UUID and Pending
            // status; a server-sent record keeps its own id and status.
            if (record == null) {
                record = new Friend();
                record.setId(UUID.randomUUID().toString());
                record.setStatus(FriendStatus.Pending.toString());
            }
            // Each row pairs the requesting user on the friend side with the current user on the
            // user side, so the delete above matches it on the next run if its status is still
            // Pending.
            record.setFriend(user);
            record.setUser(currentUser);
            friendDao.insert(record);
        }
    }
}
