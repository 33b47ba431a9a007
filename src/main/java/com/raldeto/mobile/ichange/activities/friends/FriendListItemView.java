package com.raldeto.mobile.ichange.activities.friends;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * Binds one row of the friend list: the avatar and name of the friend side of a Friend record.
 * It sets no click listener, so the list's own item click handles taps (FriendsFragment opens the
 * profile, SelectMentionUserActivity picks the name).
 */
public class FriendListItemView {

    // Provides fast access to the view for this Friend list item.
    private class FriendListItemViewHolder {
        public View rootView;
        public ImageView avatarView;
        public ICTextView usernameView;
    }

    /**
     * Taken from a new or recycled view in the constructor; bind and getRootView both read it.
     */
    private FriendListItemViewHolder holder;

    /**
     * The record shown; its friend side, not its user side, is the person in the row.
     */
    Friend friend;

    public FriendListItemView(Friend friend, AbstractAppActivity activity, View view, ViewGroup parent) {
        this.friend = friend;

        // A recycled view already carries its holder in its tag, so lookups happen only on first
        // inflation.
        if (view == null) {
            // attachToRoot is false because the list adds the returned row to the parent itself.
            view = activity.getLayoutInflater().inflate(R.layout.view_friend_list_item, parent, false);

            holder = new FriendListItemViewHolder();
            holder.rootView = view;
            holder.avatarView = (ImageView) view.findViewById(R.id.frd_1_friend_avatar);
            holder.usernameView = (ICTextView) view.findViewById(R.id.frd_1_friend_username);

            view.setTag(holder);
        } else {
            // The tag must be a FriendListItemViewHolder, so only views this class inflated may be
            // passed back in.
            holder = (FriendListItemViewHolder) view.getTag();
        }
    }

    /**
     * Must be called for every position, since a recycled view keeps showing the earlier friend
     * until it is bound.
     */
    public void bind() {
        User user = friend.getFriend();
        Gender gender = Gender.getGender(user.getGender());

        // set the friend's avatar; without an image the gender placeholder is shown
        if (user.getImageFilename() != null) {
            ImageLoader.getInstance().loadImage(user.getImageFilename(), gender.getDrawableResourceId(), holder.avatarView, "original");
        } else {
            holder.avatarView.setImageResource(gender.getDrawableResourceId());
        }

        // set the friend's name
        holder.usernameView.setText(user.getUserName());
    }

    /**
     * The view the list should show for this position, whether recycled or newly inflated.
     */
    public View getRootView() {
        return holder.rootView;
    }
}
