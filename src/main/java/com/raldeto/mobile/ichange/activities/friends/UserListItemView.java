/*
 * Binds one row of a user list and handles its actions. The constructor inflates a new row view or
 * reuses a recycled one, with the child views cached in a holder stored as the view's tag. bind
 * then fills in the avatar, the name, the common-friend count and the relationship status. Tapping
 * the row opens the user's profile. The add button opens a friend request dialog, and a positive
 * result posts a UserMessage on the event bus and switches the row to its status view.
 */
package com.raldeto.mobile.ichange.activities.friends;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.friends.UserMessage;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.DialogResultListener;
import com.raldeto.mobile.ichange.ui.ICTextView;

public class UserListItemView implements View.OnClickListener, DialogResultListener {

    // Provides fast access to the view for this Friend list item.
    private class UserListItemViewHolder {
        public View rootView;
        public ImageView avatarView;
        public ICTextView usernameView;
        public ICTextView commonFriendsView;
        public ICTextView addButton;
        public ICTextView statusView;
        public ICTextView statusIconView;
    }

    /**
     * Shared by all rows and loaded from resources only on the first construction.
     */
    private static Drawable avatarDrawable;

    private UserListItemViewHolder holder;

    /**
     * Package-visible so OpenProfileClickListener can read the user and start the profile activity
     * from this activity.
     */
    User user;
    AbstractAppActivity activity;

    public UserListItemView(AbstractAppActivity activity, User user, View view, ViewGroup parent) {
        this.activity = activity;
        this.user = user;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null view means no recycled row is available, so a new one is inflated and its holder
        // attached as the tag; otherwise the tag must be a holder set here.
        if (view == null) {
            view = inflater.inflate(R.layout.search_user_list_item, parent, false);

            holder = new UserListItemViewHolder();
            holder.rootView = view;
            holder.avatarView = (ImageView) view.findViewById(R.id.frd_3_user_avatar);
            holder.usernameView = (ICTextView) view.findViewById(R.id.frd_3_username);
            holder.commonFriendsView = (ICTextView) view.findViewById(R.id.frd_3_common_friend_count);
            holder.addButton = (ICTextView) view.findViewById(R.id.frd_3_add_button);
            holder.statusView = (ICTextView) view.findViewById(R.id.frd_3_status);
            holder.statusIconView = (ICTextView) view.findViewById(R.id.frd_3_status_icon);

            view.setTag(holder);
        } else {
            holder = (UserListItemViewHolder) view.getTag();
        }

        if (avatarDrawable == null) {
            avatarDrawable = activity.getResources().getDrawable(R.drawable.avatar_male);
        }
    }

    public void bind() {
        // set the user's avatar
        if (user != null && user.getImageFilename() != null) {
            // Loads the user's image into the avatar view, passing the drawable id for the user's
            // gender.
            ImageLoader loader = ImageLoader.getInstance();
            loader.loadImage(user.getImageFilename(),
                             Gender.getGender(user.getGender()).getDrawableResourceId(), holder.avatarView, "original");
        } else {
            // Without an image file, male users get the male avatar and every other gender value
            // gets the female one.
            if (Gender.Male == Gender.getGender(user.getGender())) {
                holder.avatarView.setImageResource(R.drawable.avatar_male);
            } else {
                holder.avatarView.setImageResource(R.drawable.avatar_female);
            }

        }

        // A new listener is made on every bind, so a recycled row opens the profile of the user it
        // currently shows.
        holder.rootView.setOnClickListener(createAvatarClickListener());

        // set the user's name
        holder.usernameView.setText(user.getUserName());

        // show details about common friends
        Integer commonFriends = user.getCommonFriends();
        // A null count leaves the view's visibility as the recycled row last had it.
        if (commonFriends != null) {
            if (commonFriends == 0) {
                holder.commonFriendsView.setVisibility(View.INVISIBLE);
            } else {
                // For example, 1 uses the singular string and 3 the plural, with the count filling
                // the format argument.
                int textResId = commonFriends == 1 ? R.string.frd_3_friend_in_common : R.string.frd_3_friends_in_common;

                String commonFriendsText = activity.getString(textResId, commonFriends);
                holder.commonFriendsView.setText(commonFriendsText);
                holder.commonFriendsView.setVisibility(View.VISIBLE);
            }
        }

        // This object handles the click itself, and onClick acts only on the add button's id.
        holder.addButton.setOnClickListener(this);

        User currentUser = activity.getApp().getSession().getCurrentUser();
        // All three status views are hidden first so a recycled row keeps nothing from its
        // previous user; the checks below then show at most one.
        holder.addButton.setVisibility(View.INVISIBLE);
        holder.statusView.setVisibility(View.INVISIBLE);
        holder.statusIconView.setVisibility(View.INVISIBLE);

        // determine relationship status between the current user and this user
        if (currentUser.isFriend(user)) {
            holder.statusIconView.setText(R.string.frd_3_is_friend_icon);
            holder.statusIconView.setVisibility(View.VISIBLE);
            holder.commonFriendsView.setVisibility(View.INVISIBLE);
        } else if (currentUser.isFriendStatusPending(user)) {
            holder.statusView.setText(R.string.frd_3_pending);
            holder.statusView.setTextColor(activity.getResources().getColor(R.color.gray_50_percent));
            holder.statusView.setVisibility(View.VISIBLE);
        } else if (!currentUser.getId().equals(user.getId())){
            // Only users who are not friends, not pending and not the current user get the add
            // button.
            holder.addButton.setVisibility(View.VISIBLE);
        } else {
            // The current user's own row shows no status and no common-friend count.
            holder.commonFriendsView.setVisibility(View.INVISIBLE);
        }
    }

    public View getRootView() {
        return holder.rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frd_3_add_button:
                // Without a network the dialog is not shown, and a toast explains why.
                if (activity.getApp().isNetworkAvailable()) {
                    FriendRequestDialog dialog = FriendRequestDialog.newInstance(user.getUserName());
                    // This row receives the dialog's result through onDialogPositive or
                    // onDialogNegative.
                    dialog.setListener(this);
                    dialog.show(activity.getFragmentManager(), "friend_request_message_dialog");
                } else {
                    activity.showLongToast(activity.getString(R.string.error_no_network));
                }
                break;
        }

    }

    private View.OnClickListener createAvatarClickListener() {
        return new OpenProfileClickListener(this);
    }

    @Override
    public void onDialogPositive(DialogFragment fragment) {
        // The fragment must be a FriendRequestDialog; its message is posted together with this
        // row's user.
        String message = ((FriendRequestDialog) fragment).getMessage();
        AppController.getEventBus().post(new UserMessage(user, message));
        // The row hides the add button and shows statusView as soon as the event is posted,
        // without waiting for any reply.
        holder.addButton.setVisibility(View.INVISIBLE);
        holder.statusView.setVisibility(View.VISIBLE);
        fragment.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment fragment) {
        fragment.dismiss();
    }
}
