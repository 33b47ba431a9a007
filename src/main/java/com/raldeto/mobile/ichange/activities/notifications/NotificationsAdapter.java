/*
 * Array adapter for the notification list that keeps one entry per notification id, sorted newest
 * first. addNotifications takes each notification's user from the session; a notification with no
 * user is deleted from storage and not shown. An unseen id is added, and a known id is replaced
 * only when the incoming copy was updated later. Afterwards the list is sorted with
 * NotificationComparator. notificationsById mirrors the adapter's contents and is cleared together
 * with it.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;

import java.util.HashMap;
import java.util.List;

public class NotificationsAdapter extends ArrayAdapter<ICNotification> {

    private HashMap<String, ICNotification> notificationsById;

    private Integer pageCount;

    /**
     * Creates an instance of adapter
     *
     * @param context
     * @param resource
     */
    public NotificationsAdapter(final Context context, final int resource) {
        super(context, resource);
        this.notificationsById = new HashMap<String, ICNotification>();
        this.pageCount = 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ICNotification notification = this.getItem(position);
        // Each row is bound by NotificationItemView, which reuses convertView's cached holder; the
        // context must be an AbstractAppActivity for the cast to work.
        NotificationItemView<ICNotification> view = new NotificationItemView<ICNotification>(notification, convertView, parent, (AbstractAppActivity) getContext());
        convertView = view.getView();
        return convertView;
    }

    @Override
    public void clear() {
        super.clear();
        notificationsById.clear();
    }

    public void addNotifications(List<ICNotification> notifications) {
        AbstractAppActivity activity = (AbstractAppActivity) this.getContext();
        for (ICNotification notification : notifications) {
            User user = activity.getSession().findUserByNotification(notification.getId());
            if(user != null) {
                notification.setMainPerformer(user);
                // The id map keeps a duplicate id in a batch or across pages from adding a second
                // row.
                if (!this.notificationsById.containsKey(notification.getId())) {
                    notificationsById.put(notification.getId(), notification);
                    this.add(notification);
                } else {
                    ICNotification oldNotification = notificationsById.get(notification.getId());
                    // The newer copy replaces the stored one; an incoming copy with an equal or
                    // earlier update time is ignored.
                    if (notification.getUpdatedAt().after(oldNotification.getUpdatedAt())) {
                        this.remove(oldNotification);
                        notificationsById.put(notification.getId(), notification);
                        this.add(notification);
                    }
                }
            } else {
                // A notification whose user is not in the session is removed from the local store
                // through the notification DAO and never shown.
                activity.getSession().getSession().getICNotificationDao().delete(notification);
            }
        }
        // An empty batch skips sorting, so the existing order is kept.
        if ((notifications != null) && (notifications.size() > 0)) {
            this.sort(new NotificationComparator(this));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
