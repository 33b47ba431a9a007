/*
 * Removes a friendship locally once the server confirms an unfriend request. The Accepted Friend
 * row from the current user to the given friend id is deleted, and the user's cached friends list
 * is reset. No event is posted on success; a failure posts a FriendTokenErrorHolder on the default
 * EventBus.
 */
package com.raldeto.mobile.ichange.services.callbacks.friends;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.friends.FriendTokenErrorHolder;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.FriendDao;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.friends.UnfriendResponse;

import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

public class UnfriendCallback extends BaseRequestListener {

    private IChangeDataStore dataManager;
    /**
     * This id is matched against the FriendId column of the row to delete.
     */
    private String friendId;

    public UnfriendCallback(IChangeMobileApplication context, String friendId) {
        super(context);
        this.dataManager = context.getDatabase();
        this.friendId = friendId;
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        FriendTokenErrorHolder holder = new FriendTokenErrorHolder(error);
        EventBus.getDefault().post(holder);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleUnfriend((UnfriendResponse)response);
    }

    public void handleUnfriend(UnfriendResponse response) {
        DaoSession session = dataManager.getSession();
        FriendDao friendDao = session.getFriendDao();

        // The current user is taken from the session, as in the other callbacks.
        User current = context.getSession().getCurrentUser();
        // All three conditions must hold, so only the row with the current user on the user side
        // is removed. A row with the two ids reversed, or with a status other than Accepted, stays
        // in the table.
        friendDao.queryBuilder()
            .where(FriendDao.Properties.UserId.eq(current.getId()),
                new WhereCondition[]{FriendDao.Properties.FriendId.eq(this.friendId),
                FriendDao.Properties.Status.eq(FriendStatus.Accepted.toString())})
                .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        // refresh the user's friends list...
        current.resetFriends();
    }
}
