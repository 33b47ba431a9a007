/*
 * Handles the response that lists the likes of one trackable. The synced likes stored for that
 * trackable are replaced by the returned ones, and users missing locally are stored from the like
 * itself. A LikePage carrying the trackable id and the page and total counts is then posted on the
 * EventBus, sticky or not as chosen at construction.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.likes.LikePage;
import com.raldeto.mobile.ichange.models.Like;
import com.raldeto.mobile.ichange.models.LikeDao;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.GetLikesResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listener for the request of the likes of a trackable object.
 */
public class LikesRequest extends BaseRequestListener {
    /**
     * Listener for the likes of one trackable; the result is posted as a LikePage that carries
     * the trackable id.
     */
    private IChangeDataStore daoSession;
    /**
     * Chooses between postSticky and post for the success result only, and postCachedLikes ignores
     * it.
     */
    private boolean sticky;

    /**
     * Used both as the filter of the delete and as the id carried by every posted LikePage.
     */
    private String trackableId;

    public LikesRequest(final IChangeMobileApplication context, final String trackableId, final boolean sticky) {
        super(context);
        this.daoSession = context.getDatabase();
        this.trackableId = trackableId;
        this.sticky = sticky;
    }

    @Override
    protected void onEventFail(final ErrorResponse err) {
        // On failure the likes already stored for this trackable are posted instead, without page
        // count or total count, always as a sticky event.
        Log.d(getClass().getSimpleName(), err.getMessage());
        postCachedLikes(null);
    }

    @Override
    public void onRequestSuccessNoError(final Object responseObj) {
        handleLikes((GetLikesResponse) responseObj);
    }

    public void handleLikes(final GetLikesResponse getLikesResponse) {
        final List<Like> likes = getLikesResponse.getPayload().getLikes();
        final LikeDao likeDao = daoSession.getSession().getLikeDao();

        // deletes the synced likes of this trackable saved in the database
        likeDao.queryBuilder().where(LikeDao.Properties.TrackableId.eq(trackableId), LikeDao.Properties.Synced.eq(true)).buildDelete().executeDeleteWithoutDetachingEntities();

        // Only synced rows were deleted, so likes stored locally but not yet synced stay alongside
        // the inserted server likes. A null list leaves just those.
        if (likes != null) {
            // Users resolved within this response, keyed by user id, so each distinct liker is
            // queried at most once per response.
            final Map<String, User> userIdMap = new HashMap<>();
            final de.greenrobot.dao.query.Query<User> userQuery = daoSession.getUserIdQuery();
            for (final Like l : likes) {
                User u = userIdMap.get(l.getUserId());
                l.setSynced(true);
                if (u == null) {
                    userQuery.setParameter(0, l.getUserId());
                    u = userQuery.unique();
                    // A user not in the database is taken from the like and saved. If that throws
                    // DaoException, the like is skipped and not inserted, though it stays in the
                    // list posted below.
                    if (u == null) {
                        try {
                            u = l.getUser();
                            daoSession.saveUser(u, true);
                        } catch (final de.greenrobot.dao.DaoException e) {
                            continue;
                        }
                    }
                    userIdMap.put(l.getUserId(), u);
                }
                likeDao.insertOrReplace(l);
            }
        }

        final LikePage likePage = new LikePage(likes);
        likePage.setTrackableId(trackableId);
        // The page and total counts are strings in the payload and must parse as integers, for
        // example "2" and "37".
        likePage.setPageCount(Integer.valueOf(getLikesResponse.getPayload().getPages()));
        likePage.setTotalCount(Integer.valueOf(getLikesResponse.getPayload().getTotal()));
        if (sticky) {
            de.greenrobot.event.EventBus.getDefault().postSticky(likePage);
        } else {
            de.greenrobot.event.EventBus.getDefault().post(likePage);
        }
    }

    /**
     * Reads the stored likes of the trackable into a LikePage. The counts are filled in only for a
     * non-null response.
     */
    private void postCachedLikes(final GetLikesResponse response) {
        final List<Like> likes = daoSession.getLikesForTrackable(trackableId);
        final LikePage likePage = new LikePage(likes);
        likePage.setTrackableId(trackableId);
        if (response != null) {
            likePage.setPageCount(Integer.valueOf(response.getPayload().getPages()));
            likePage.setTotalCount(Integer.valueOf(response.getPayload().getTotal()));
        }
        de.greenrobot.event.EventBus.getDefault().postSticky(likePage);
    }
}
