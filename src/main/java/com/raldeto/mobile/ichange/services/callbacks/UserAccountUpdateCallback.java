/*
 * Applies a successful account update response to the locally held User and its database rows,
 * then makes that user the session's current user. The constructor captures the user being edited
 * and a clearData flag. On success, handleAccountUpdate merges the server dates and attached
 * image, optionally deletes the user's measurement trackables and weight data points, writes the
 * user back and posts a ReadyState. A failure only posts an ErrorPayload on the default EventBus.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.results2.ErrorPayload;
import com.raldeto.mobile.ichange.results2.PendingState;
import com.raldeto.mobile.ichange.results2.ReadyState;
import com.raldeto.mobile.ichange.models.AttachedImage;
import com.raldeto.mobile.ichange.models.AttachedImageDao;
import com.raldeto.mobile.ichange.models.DaoSession;
import com.raldeto.mobile.ichange.models.DataPointDao;
import com.raldeto.mobile.ichange.models.TrackableDao;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.UserDao;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.user.UserAccountUpdateResponse;

import java.util.UUID;

import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

public class UserAccountUpdateCallback extends BaseRequestListener {

    private User user;

    /**
     * When true, a successful update also wipes this user's measurement trackables and weight data
     * points and posts a sticky PendingState.
     */
    boolean clearData = false;

    public UserAccountUpdateCallback(IChangeMobileApplication context, User user, boolean clearData) {
        super(context);
        this.user = user;
        this.clearData = clearData;
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        ErrorPayload payload = new ErrorPayload(error);
        EventBus.getDefault().post(payload);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleAccountUpdate((UserAccountUpdateResponse)response);
    }

    /**
     * The local variable user is the server's copy from the payload, while this.user is the
     * instance passed to the constructor; only this.user is written to the database. A null
     * payload skips the merge, but the password clearing, update and events below still run.
     */
    public void handleAccountUpdate(UserAccountUpdateResponse response) {
        DaoSession session = context.getDatabase().getSession();
        UserDao userDao = session.getUserDao();
        AttachedImageDao imageDao = session.getAttachedImageDao();
        User user = response.getPayload();

        if (user != null) {
            // Server dates replace local ones only when non-empty, so a response that leaves a
            // date out keeps the stored value.
            if (!TextUtils.isEmpty(user.getCreatedAtDate())) {
                this.user.setCreatedAtDate(user.getCreatedAtDate());
            }
            if (!TextUtils.isEmpty(user.getLastUpdatedDate())) {
                this.user.setLastUpdatedDate(user.getLastUpdatedDate());
            }
            AttachedImage aImage = user.getAttachedImage();
            if (aImage != null) {
                // Without a local attached image a new row is created for this user.
                AttachedImage uImage = this.user.getAttachedImage();
                if (uImage == null) {
                    uImage = new AttachedImage(UUID.randomUUID().toString());
                    uImage.setUserId(this.user.getId());
                }
                uImage.setFilename(aImage.getFilename());
                imageDao.insertOrReplace(uImage);
                // The image must be linked before the delete below, because that delete keeps only
                // the row whose id equals this.user.getAttachedImageId(). For example, if the user
                // has image rows A and B and B was just saved, A is deleted.
                this.user.setAttachedImage(uImage);
                // remove other attached images tied to this user
                imageDao.queryBuilder().where(AttachedImageDao.Properties.Id.notEq(this.user.getAttachedImageId()),
                        new WhereCondition[]{AttachedImageDao.Properties.UserId.eq(this.user.getId())}).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

            } else {
                // The server reports no image, so the user's link is cleared; the image rows
                // themselves are left in the table.
                this.user.setAttachedImageId(null);
            }
        }

        if (clearData) {
            // delete measurement trackables
            TrackableDao trackableDao = session.getTrackableDao();
            trackableDao.queryBuilder().where(
                    TrackableDao.Properties.UserId.eq(this.user.getId()),
                    new WhereCondition[]{TrackableDao.Properties.Type.eq(TrackableType.MeasurementTracker.toString())})
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            // delete weight datapoints
            DataPointDao pointDao = session.getDataPointDao();
            pointDao.queryBuilder().where(
                    DataPointDao.Properties.UserId.eq(this.user.getId()),
                    new WhereCondition[]{DataPointDao.Properties.Type.eq("weight")}).buildDelete().executeDeleteWithoutDetachingEntities();

            // Posted with postSticky(), not post() as elsewhere, so the PendingState goes out by a different
            // bus method.
            EventBus.getDefault().postSticky(new PendingState());
        }

        // The password is nulled before update(), so neither the row written below nor the
        // session's current user carries a password.
        this.user.setPassword(null);

        // modify and update our user object
        userDao.update(this.user);
        // refresh() reloads the entity after the write. That same instance then becomes the
        // session's current user before ReadyState tells subscribers the update finished.
        this.user.refresh();
        context.getSession().setCurrentUser(this.user);

        EventBus.getDefault().post(new ReadyState());

    }
}
