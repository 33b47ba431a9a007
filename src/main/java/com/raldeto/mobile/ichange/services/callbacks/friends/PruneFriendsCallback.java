/*
 * Deletes local Friend rows tied to users in a retrieved friends list. For each returned user it
 * runs one reusable query and deletes the matches in a transaction. A null payload stops before
 * any database work, and a failure posts a FriendSyncErrorHolder on the AppController bus.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.friends.FriendSyncErrorHolder;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.FriendRequest;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.friends.RetrieveFriendsResponse;

import java.util.List;

import de.greenrobot.dao.query.Query;

public class PruneFriendsCallback extends BaseRequestListener {

    private IChangeDataStore dataManager;

    public PruneFriendsCallback(IChangeMobileApplication context) {
        super(context);
        this.dataManager = context.getDatabase();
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
        FriendSyncErrorHolder holder = new FriendSyncErrorHolder(error);
        AppController.getEventBus().post(holder);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        pruneFriends((RetrieveFriendsResponse)response);
    }

    public void pruneFriends(RetrieveFriendsResponse response) {

        if ( response.getPayload() == null )
            return;

        List<FriendRequest> friends = response.getPayload().getFriends();

        DaoSession session = dataManager.getSession();
        FriendDao friendDao = session.getFriendDao();
        // The query is built once with a placeholder for FriendId and bound to the current thread,
        // so its parameter can be reset on each pass of the loop below.
        Query<Friend> cleanupQuery = friendDao.queryBuilder().where(FriendDao.Properties.FriendId.eq(null)).build().forCurrentThread();

        // delete records without a friendId for each returned user
        for (FriendRequest request : friends) {
            // setParameter(0, ...) replaces the null given to eq() above, so each pass lists rows
            // whose FriendId equals that user's id. For users A and B, rows with FriendId A are
            // deleted first, then rows with FriendId B.
            cleanupQuery.setParameter(0, request.getUser().getId());
            List<Friend> garbage = cleanupQuery.list();
            if ( garbage != null && garbage.size() > 0 ) {
                friendDao.deleteInTx(garbage);
            }
        }
    }
}
