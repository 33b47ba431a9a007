package com.raldeto.mobile.ichange.services.callbacks;

import a.a.a.d.d;
import a.a.a.d.e;
import a.a.a.d_2;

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

import a.a.b.c_2;

public class NotificationsRequest2 extends BaseRequestListener<NotificationsResponse> {
    private boolean postEvent  = false;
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
        c_2.a().c(new NotificationErrorHolder(response));
    }

    /**
     * Notifications that fail the location check are skipped entirely. notificationIds is filled
     * but not read afterwards.
     */
    public void saveNotifications(NotificationsResponse response) {

        IChangeDataStore IChangeDataStore           = context.getDatabase();
        ICNotificationDao notificationDao           = IChangeDataStore.getSession().getICNotificationDao();
        UserDao userDao                             = IChangeDataStore.getSession().getUserDao();
        PerformerDao performerDao                   = IChangeDataStore.getSession().getPerformerDao();

        // Queries
        e<ICNotification> notificationQuery = notificationDao.queryBuilder().a(
            ICNotificationDao.Properties.Id.a((Object) null)).a();

        // This query is built and executed, but its result is discarded.
        userDao.queryBuilder().a(
                UserDao.Properties.Id.a((Object) null)).c();

        e<Performer> performerQuery = performerDao.queryBuilder().a(
                PerformerDao.Properties.NotificationId.a((Object) null)).a().b();


        // The delete query takes two parameters, bound per notification: index 0 is the
        // notification id and index 1 is the performer id.
        d<Performer> deletePerformer = performerDao.queryBuilder().a(
                PerformerDao.Properties.NotificationId.a((Object) null),
                PerformerDao.Properties.PerformerId.a((Object) null)).b().b();
        // Notification Queries
        e<ICNotification> updateNotificationQuery = notificationQuery.b();

        NotificationsResponsePayload payload = response.getPayload();
        List<ICNotification> notifList = payload.getNotifications();
        List<String> notificationIds = new ArrayList<>();
        for (ICNotification notification : notifList){
            if(!context.getLocationProvider().isValid(notification)){
                continue;
            }
            notificationIds.add(notification.getId());

            List<Performer> performers = notification.getPerformerList();

            notification.setTotalPerformers(performers.size());

            // Gain the notification from the db
            updateNotificationQuery.a(0, notification.getId());

            ICNotification savedNotif = updateNotificationQuery.d();
            if ( savedNotif == null ){
                // This will be the first case when first synching
                notification.setSynced(true);
                notificationDao.insert(notification);
            } else {
                // An incoming viewed flag is always stored as it arrives. A notification already
                // viewed locally is not kept viewed if the server reports it unread.
                if ( notification.getViewed() && !savedNotif.getViewed() ){
                    notification.setViewed(true);
                }
                notification.setSynced(true);
                notificationDao.update(notification);
            }

            // Only one performer per notification is kept locally: the one whose updatedAt is the
            // latest.
            Performer latestSavedPerformer = null;
            if (!performers.isEmpty()) {
                performerQuery.a(0, notification.getId());

                try {
                    latestSavedPerformer = performerQuery.d();
                } catch (d_2 e) {
                    // More than one stored performer: keep the first, delete the rest
                    List<Performer> returnedJdbcList = performerQuery.c();
                    latestSavedPerformer = returnedJdbcList.remove(0);
                    performerDao.queryBuilder().a(
                            PerformerDao.Properties.NotificationId.a(notification.getId()),
                            PerformerDao.Properties.PerformerId.a(returnedJdbcList)).b().c();
                }

                Performer latestPerformer = null;
                for (Performer performer : performers) {
                    // A strict before() check means the first performer wins a tie on updatedAt.
                    if (latestPerformer == null || latestPerformer.getUpdatedAt().before(performer.getUpdatedAt())) {
                        latestPerformer = performer;
                    }
                }

                // The stored performer is replaced when the latest performer differs. When the ids
                // match, nothing is written, so a newer copy of the same performer is not saved.
                if ( latestPerformer != null && latestSavedPerformer != null && !TextUtils.equals(latestPerformer.getPerformerId(), latestSavedPerformer.getPerformerId()) ){
                    deletePerformer.a(0, notification.getId());
                    deletePerformer.a(1, latestSavedPerformer.getPerformerId());
                    deletePerformer.c();
                    performerDao.insert(latestPerformer);
                } else if ( latestPerformer == null && latestSavedPerformer != null ){
                    deletePerformer.a(0, notification.getId());
                    deletePerformer.a(1, latestSavedPerformer.getPerformerId());
                    deletePerformer.c();
                    notificationDao.delete(notification);
                } else if ( latestPerformer != null && latestSavedPerformer == null ){
                    performerDao.insert(latestPerformer);
                }


                if (latestPerformer != null) {
                    requestMissingUser(latestPerformer.getPerformerId());
                }
            }
        }

        // The page number is posted only on request, so callers of the one-argument constructor
        // always get page 1 and no LimitHolder.
        if(postEvent) { c_2.a().c(new LimitHolder(page)); }
    }

    private void requestMissingUser(String userId){
        IChangeDataStore dataManager = context.getDatabase();
        if ( !dataManager.hasUser(userId) ){
            // Request Missing User
            c_2.a().c(new AuthRequest2(userId, false));
        }
    }

    public NotificationsResponse createResponse() {  return new NotificationsResponse();  }
}
