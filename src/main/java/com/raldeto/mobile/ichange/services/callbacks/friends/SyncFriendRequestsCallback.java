/*
 * Syncs the friend requests received by the current user with the server's list and publishes the
 * pending count. syncFriendRequests clears the rows matched by the data store's friend-id query
 * for this user and Pending status. For each request it deletes rows tied to the requester, saves
 * the requester as Pending and inserts a Friend row. It ends by posting a sticky FriendTotal and a
 * FriendListMarker; a failure posts a FriendErrorHolder on the AppController bus.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.friends.FriendErrorHolder;
import com.raldeto.mobile.ichange.events.friends.FriendListMarker;
import com.raldeto.mobile.ichange.events.friends.FriendTotal;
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

import de.greenrobot.dao.query.Query;

public class SyncFriendRequestsCallback extends BaseRequestListener {

    private User currentUser;
    private IChangeDataStore dataManager;

    public SyncFriendRequestsCallback(IChangeMobileApplication context) {
        super(context);
        this.dataManager = context.getDatabase();
        this.currentUser = context.getSession().getCurrentUser();
    }

    @Override
    public Object getNewResponseObj() {
        return newResponse();
    }

    public GetFriendRequestsResponse newResponse() {
        return new GetFriendRequestsResponse();
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        FriendErrorHolder holder = new FriendErrorHolder(error);
        AppController.getEventBus().post(holder);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        syncFriendRequests((GetFriendRequestsResponse)response);
    }

    public void syncFriendRequests(GetFriendRequestsResponse response) {

        List<FriendRequest> friends = response.getPayload().getFriends();

        DaoSession session = dataManager.getSession();
        FriendDao friendDao = session.getFriendDao();

        // query for friend records without a friendId, by user id
        Query<Friend> cleanupQuery = friendDao.queryBuilder().where(FriendDao.Properties.FriendId.eq(null)).build().forCurrentThread();

        // lets clean the db of the pending requests sent to this user so we update them with what we have coming from the server
        Query<Friend> clearDB = context.getDatabase().getFriendIdQuery().forCurrentThread();
        // Parameter 0 is the current user's id and parameter 1 is the Pending status; the same
        // query object is listed again after the loop to count what is stored.
        clearDB.setParameter(0, currentUser.getId());
        clearDB.setParameter(1, FriendStatus.Pending.toString());
        friendDao.deleteInTx(clearDB.list());

        List<Friend> pending = null;

        for (FriendRequest request : friends) {
            // cleanup friend records not associated with an existing user...
            cleanupQuery.setParameter(0, request.getUser().getId());
            // The parameter replaces the placeholder set by eq(null), so this lists rows whose
            // FriendId equals the requester's id; those rows are deleted one at a time.
            List<Friend> garbage = cleanupQuery.list();
            if ( garbage != null && ! garbage.isEmpty()) {
                for (Friend partial : garbage)
                    partial.delete();
            }
            // update the users in the db
            User user = request.getUser();
            user.setFriendStatus(FriendStatus.Pending.toString());
            dataManager.saveUser(user, true);
            // persist the friend request to the db
            Friend record = request.getRequest();
            if (record == null) {
                record = new Friend();
                record.setId(UUID.randomUUID().toString());
                record.setStatus(FriendStatus.Pending.toString());
            }
            // Ids are set directly rather than through related users: the requester becomes
            // UserId, the current user becomes FriendId, and the row is marked unviewed.
            record.setUserId(request.getUser().getId());
            record.setFriendId(currentUser.getId());
            record.setViewed(false);
            friendDao.insert(record);
        }

        // The count query is rerun only when the server list is non-empty; an empty list reports 0
        // without a query. For example, if three inserted requests match the query, FriendTotal(3)
        // is posted.
        if (! friends.isEmpty()) {
            pending = clearDB.list();
        }

        // post the pending request count
        if ( pending != null ) {
            // postSticky keeps the latest FriendTotal on the bus, so subscribers that register
            // later still receive the count.
            context.getEventBus().postSticky(new FriendTotal(pending.size()));
        } else {
            context.getEventBus().postSticky(new FriendTotal(0));
        }

        // let anyone know that we want to update...
        context.getEventBus().post(new FriendListMarker());
    }
}
