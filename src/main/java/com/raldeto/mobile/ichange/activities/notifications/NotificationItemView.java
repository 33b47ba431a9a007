/*
 * Binds one ICNotification to a row of the notification list for NotificationsAdapter.getView,
 * reusing the recycled row when the list offers one. A new row is inflated, and its child views
 * are looked up once and cached in a ViewHolder stored as the row's tag. A recycled row yields its
 * holder from the tag, so convertView must come from this same layout. The constructor then fills
 * the avatar, name, action icon, text and date, and styles the row by its viewed state; getView
 * returns the bound root.
 */
package com.raldeto.mobile.ichange.activities.notifications;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.models.notifications.ICNotification;
import com.raldeto.mobile.ichange.models.notifications.ICNotificationType;
import com.raldeto.mobile.ichange.ui.ICTextView;

public class NotificationItemView<T extends ICNotification> {

    private T notification;

    private ViewHolder holder;

    private AbstractAppActivity activity;

    public NotificationItemView(T notification, View convertView, ViewGroup parent, AbstractAppActivity activity) {
        super();

        this.notification = notification;
        this.activity = activity;

        // convertView is null when the list has no recycled row to reuse; otherwise the tag set on
        // an earlier call already holds its ViewHolder.
        if (convertView == null) {

            LayoutInflater inflater = this.activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.notification_list_item_view, parent, false);

            holder = new ViewHolder();
            holder.rootView = convertView;
            holder.frontView = convertView.findViewById(R.id.ntf_1_front_notification);
            holder.backView = convertView.findViewById(R.id.ntf_1_back_notification);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.ntf_1_user_avatar);
            holder.userNameText = (ICTextView) convertView.findViewById(R.id.ntf_1_userName_textView);
            holder.actionIconText = (ICTextView) convertView.findViewById(R.id.ntf_1_action_icon);
            holder.actionText = (ICTextView) convertView.findViewById(R.id.ntf_1_action_text);
            holder.dateText = (ICTextView) convertView.findViewById(R.id.ntf_1_action_date);
            holder.deleteText = (ICTextView) convertView.findViewById(R.id.ntf_1_delete);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // NotificationsAdapter.addNotifications sets the main performer and only adds
        // notifications whose user was found, so user is expected to be non-null here.
        User user = notification.getMainPerformer();
        Gender gender = Gender.getGender(user.getGender());

        // Without an image filename the gender's default drawable is shown directly; otherwise the
        // same drawable is the placeholder while ImageLoader fetches the picture.
        if (TextUtils.isEmpty(user.getImageFilename())) {
            holder.avatarImage.setImageDrawable(this.activity.getResources().getDrawable(gender.getDrawableResourceId()));
        } else {
            ImageLoader.getInstance().loadImage(user.getImageFilename(), gender.getDrawableResourceId(), holder.avatarImage, "original");
        }

        holder.userNameText.setText(user.getUserName());

        holder.actionIconText.setText(notification.getIcon());
        // Like notifications get a red icon and every other type is set back to black, because a
        // recycled row would otherwise keep the previous row's colour.
        if (ICNotificationType.LikeNotification.toString().equals(notification.getType())) {
            holder.actionIconText.setTextColor(this.activity.getResources().getColor(R.color.red));
        } else {
            holder.actionIconText.setTextColor(this.activity.getResources().getColor(R.color.black));
        }
        holder.actionText.setText(notification.getMessage(user.getUserName()));
        holder.dateText.setText(notification.getTimestamp());

        // Viewed rows get a grey background and regular, lighter name text; unviewed rows get
        // white and semibold, darker text. Both branches set all three properties so a reused row
        // never carries over the other state.
        if (notification.getViewed()) {

            holder.frontView.setBackgroundColor(this.activity.getResources().getColor(R.color.black_10_percent));
            holder.userNameText.applyFont(this.activity, this.activity.getString(R.string.open_sans_regular));
            holder.userNameText.setTextColor(this.activity.getResources().getColor(R.color.black_50_percent));
        } else {

            holder.frontView.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
            holder.userNameText.applyFont(this.activity, this.activity.getString(R.string.open_sans_semibold));
            holder.userNameText.setTextColor(this.activity.getResources().getColor(R.color.black_75_percent));
        }
    }

    public View getView() {

        return holder.rootView;
    }

    /**
     * Caches a row's child views; frontView and backView are the two layers the swipe list uses,
     * matched by the ids given in NotificationsActivity.setupListView.
     */
    public class ViewHolder {

        public View rootView;

        public View frontView, backView;

        public ICTextView userNameText, dateText, actionText, actionIconText, deleteText;

        public ImageView avatarImage;
    }
}
