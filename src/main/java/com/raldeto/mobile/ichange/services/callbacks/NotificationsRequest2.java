/*
 * Saves a page of notifications from the server into the greenDAO tables and keeps one performer
 * row per notification. saveNotifications builds reusable parameterized queries once. Then, for
 * each notification that passes the location provider's check, it inserts or updates the row as
 * synced and replaces the stored performer with the newest one from the response. When that
 * performer's user is not stored locally it posts an AuthRequest2 to fetch it, and after the loop
 * it can post a LimitHolder with the page number. getNewResponseObj lets a sync batch wrap a raw
 * payload in a NotificationsResponse before handing it here.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.DaoException;

import android.text.TextUtils;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.notifications.LimitHolder;
import com.raldeto.mobile.ichange.notifications.NotificationErrorHolder;
import com.raldeto.mobile.ichange.results2.AuthRequest2;
import com.raldeto.mobile.ichange.models.UserDao;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationDao;
import com.raldeto.mobile.ichange.models.notifications.Performer;
import com.raldeto.mobile.ichange.models.notifications.PerformerDao;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.notifications.NotificationsResponse;
import com.raldeto.mobile.ichange.services.responses.notifications.NotificationsResponsePayload;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class NotificationsRequest2 extends BaseRequestListener<NotificationsResponse> {
    private boolean postEvent  = false;
    /**
     * page is only echoed back in the LimitHolder event and postEvent decides whether that event
     * is posted; the one-argument constructor keeps page 1 and posts nothing.
     */
    private int     page       = 1;

    public NotificationsRequest2(IChangeMobileApplication context) { super (context);  }

    public NotificationsRequest2(IChangeMobileApplication context, int page, boolean postEvent)
    {
        super (context);
        this.page       = page;
        this.postEvent  = postEvent;
    }

    @Override
    public NotificationsResponse getNewResponseObj() { return createResponse(); }

    @Override
    public void onRequestSuccessNoError(NotificationsResponse result) {
        saveNotifications(result);
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        EventBus.getDefault().post(new NotificationErrorHolder(response));
    }

    public void saveNotifications(NotificationsResponse response) {

        IChangeDataStore IChangeDataStore           = context.getDatabase();
        ICNotificationDao notificationDao           = IChangeDataStore.getSession().getICNotificationDao();
        UserDao userDao                             = IChangeDataStore.getSession().getUserDao();
        PerformerDao performerDao                   = IChangeDataStore.getSession().getPerformerDao();

        // Queries
        Query<ICNotification> notificationQuery = notificationDao.queryBuilder().where(
            ICNotificationDao.Properties.Id.eq(null)).build();

        // This count query is built but never run.
        userDao.queryBuilder().where(
                UserDao.Properties.Id.eq(null)).buildCount();

        // Queries are built with a null placeholder that setParameter fills per notification;
        // forCurrentThread returns an instance for the calling thread on which parameters are set.
        Query<Performer> performerQuery = performerDao.queryBuilder().where(
                PerformerDao.Properties.NotificationId.eq(null)).build().forCurrentThread();


        // Deletes one performer row by notification id as parameter 0 and performer id as
        // parameter 1.
        DeleteQuery<Performer> deletePerformer = performerDao.queryBuilder().where(
                PerformerDao.Properties.NotificationId.eq(null),
                PerformerDao.Properties.PerformerId.eq(null)).buildDelete().forCurrentThread();
        // Notification Queries
        Query<ICNotification> updateNotificationQuery = notificationQuery.forCurrentThread();

        NotificationsResponsePayload payload = response.getPayload();
        List<ICNotification> notifList = payload.getNotifications();
        List<String> notificationIds = new ArrayList<>();
        for (ICNotification notification : notifList){
            // Rejected notifications are neither stored nor given any performer handling.
            if(!context.getLocationProvider().validateNotification(notification)){
                continue;
            }
            notificationIds.add(notification.getId());

            List<Performer> performers = notification.getPerformerList();

            // The total counts every performer in the response, although only one is stored.
            notification.setTotalPerformers(performers.size());

            // Gain the notification from the db
            updateNotificationQuery.setParameter(0, notification.getId());

            // Null means no row has this id yet.
            ICNotification savedNotif = updateNotificationQuery.unique();
            if ( savedNotif == null ){
                // This will be the first case when first synching
                notification.setSynced(true);
                notificationDao.insert(notification);
            } else {
                if ( notification.getViewed() && !savedNotif.getViewed() ){
                    notification.setViewed(true);
                }
                notification.setSynced(true);
                // Both paths mark the row synced, and the update writes the server's copy over the
                // stored fields.
                notificationDao.update(notification);
            }

            Performer latestSavedPerformer = null;
            // With no performers in the response, the stored performer rows stay as they are.
            if (!performers.isEmpty()) {
                performerQuery.setParameter(0, notification.getId());

                try {
                    // unique() throws DaoException when more than one row matches, which sends the
                    // duplicates to the cleanup below.
                    latestSavedPerformer = performerQuery.unique();
                } catch (DaoException e) {
                    // More than one stored performer: keep the first, delete the rest
                    List<Performer> returnedJdbcList = performerQuery.list();
                    latestSavedPerformer = returnedJdbcList.remove(0);
                    List<String> extraPerformerIds = new ArrayList<>();
                    for (Performer extra : returnedJdbcList) {
                        // Rows with the kept row's performer id are left out, since a delete by
                        // that id would also remove the kept row.
                        if (!TextUtils.equals(extra.getPerformerId(), latestSavedPerformer.getPerformerId())) {
                            extraPerformerIds.add(extra.getPerformerId());
                        }
                    }
                    performerDao.queryBuilder().where(
                            PerformerDao.Properties.NotificationId.eq(notification.getId()),
                            PerformerDao.Properties.PerformerId.in(extraPerformerIds)).buildDelete().executeDeleteWithoutDetachingEntities();
                }

                Performer latestPerformer = null;
                for (Performer performer : performers) {
                    // Keeps the performer with the latest updatedAt; before is strict, so on a tie
                    // the earlier one in the list stays, e.g. with times 1, 3, 3 the second
                    // performer wins.
                    if (latestPerformer == null || latestPerformer.getUpdatedAt().before(performer.getUpdatedAt())) {
                        latestPerformer = performer;
                    }
                }

                // A newest performer with a different id replaces the stored one: the stored row
                // is deleted by notification and performer id, then the new row is inserted;
                // matching ids write nothing.
                if ( latestPerformer != null && latestSavedPerformer != null && !TextUtils.equals(latestPerformer.getPerformerId(), latestSavedPerformer.getPerformerId()) ){
                    deletePerformer.setParameter(0, notification.getId());
                    deletePerformer.setParameter(1, latestSavedPerformer.getPerformerId());
                    deletePerformer.executeDeleteWithoutDetachingEntities();
                    performerDao.insert(latestPerformer);
                } else if ( latestPerformer == null && latestSavedPerformer != null ){
                    deletePerformer.setParameter(0, notification.getId());
                    deletePerformer.setParameter(1, latestSavedPerformer.getPerformerId());
                    deletePerformer.executeDeleteWithoutDetachingEntities();
                    notificationDao.delete(notification);
                } else if ( latestPerformer != null && latestSavedPerformer == null ){
                    // No performer is stored yet, so the newest one is inserted.
                    performerDao.insert(latestPerformer);
                }


                if (latestPerformer != null) {
                    // Runs for the newest performer whether or not a row was written.
                    requestMissingUser(latestPerformer.getPerformerId());
                }
            }
        }

        if(postEvent) { EventBus.getDefault().post(new LimitHolder(page)); }
    }

    private void requestMissingUser(String userId){
        IChangeDataStore dataManager = context.getDatabase();
        // Posts only for users missing locally, so stored users are not fetched again.
        if ( !dataManager.hasUser(userId) ){
            // Request Missing User
            EventBus.getDefault().post(new AuthRequest2(userId, false));
        }
    }

    public NotificationsResponse createResponse() {  return new NotificationsResponse();  }
}
