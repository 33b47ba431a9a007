/*
 * Merges the server's friends list into local Friend rows for the current user, then deletes
 * Denied and Deleted rows and posts a FriendMarkerTwo. Server-sent records marked Pending are
 * skipped. An entry without a server record reuses a stored row whose FriendId matches, or gets a
 * new Accepted one. A null payload stops before any change, and a failure posts a
 * FriendPendingErrorHolder.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.friends.FriendMarkerTwo;
import com.raldeto.mobile.ichange.events.friends.FriendPendingErrorHolder;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.FriendRequest;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.friends.RetrieveFriendsResponse;

import java.util.List;

import de.greenrobot.dao.query.WhereCondition;

public class SyncFriendsCallback extends BaseRequestListener {

    private User currentUser;
    private IChangeDataStore dataManager;

    public SyncFriendsCallback(IChangeMobileApplication context) {
        super(context);
        this.dataManager = context.getDatabase();
        this.currentUser = context.getSession().getCurrentUser();
    }

    @Override
    public Object getNewResponseObj() {
        return newResponse();
    }

    public RetrieveFriendsResponse newResponse() {
        return new RetrieveFriendsResponse();
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        FriendPendingErrorHolder holder = new FriendPendingErrorHolder(error);
        context.getEventBus().post(holder);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        syncFriends((RetrieveFriendsResponse)response);
    }

    public void syncFriends(RetrieveFriendsResponse response) {

        if ( response.getPayload() == null )
            return;

        DaoSession session = dataManager.getSession();
        FriendDao friendDao = session.getFriendDao();

        // collect the friends list
        List<FriendRequest> friends = response.getPayload().getFriends();

        // sync collected friends into friend records
        for (int i = 0; i < friends.size(); i++) {
            FriendRequest friendRequest = friends.get(i);
            Friend friendRecord = friendRequest.getRequest();
            // exclude any that are marked pending...
            if (friendRecord != null && FriendStatus.Pending.isEqual(friendRecord.getStatus())) {
                continue;
            }
            // no record sent: reuse the stored one for this user, or create one
            if (friendRecord == null) {
                // check if this friend already exists by friendId (user id from connected to side)
                String userId = friendRequest.getUser().getId();
                // unique() gives null when no row has this FriendId. A stored row is kept only if
                // its own id equals the friend's user id: a row with FriendId u1 and id u1 is
                // reused, while one with id x9 is deleted and rebuilt.
                friendRecord = friendDao.queryBuilder()
                        .where(FriendDao.Properties.FriendId.eq(userId))
                        .build().forCurrentThread().unique();
                // only valid if the ids match
                if ( friendRecord != null && ! friendRecord.getId().equals(userId) ) {
                    // delete the mismatched record
                    friendDao.delete(friendRecord);
                    friendRecord = null;
                }
                if (friendRecord == null) {
                    friendRecord = new Friend();
                    // New rows use the friend's user id as their primary key and default to
                    // Accepted, so a later sync finds and reuses them through the id check above.
                    friendRecord.setId(userId);
                    friendRecord.setStatus(FriendStatus.Accepted.toString());
                }
            }

            // if we get here, we have a record...
            User user = friendRequest.getUser();
            // The user's friend status mirrors the record's status, so an Accepted record saves an
            // Accepted user.
            user.setFriendStatus(friendRecord.getStatus());
            dataManager.saveUser(user, true);
            friendRecord.setUser(currentUser);
            friendRecord.setFriend(user);
            // insertOrReplace writes the row whether it was reused, built or sent by the server.
            // The delete that follows has no user filter, so Denied and Deleted rows are removed
            // for every user, including rows just written here.
            friendDao.insertOrReplace(friendRecord);
        }

        // delete everything that is either denied, or marked deleted
        friendDao.queryBuilder()
        .whereOr(
            FriendDao.Properties.Status.eq(FriendStatus.Denied.toString()),
            FriendDao.Properties.Status.eq(FriendStatus.Deleted.toString()),
            new WhereCondition[0]
        ).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        // local session refresh
        currentUser.resetFriends();

        // notify that the friends list changed
        context.getEventBus().post(new FriendMarkerTwo());
    }

}
