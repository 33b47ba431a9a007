/*
 * Share card for a post on a user's profile. bind shows the trackable's photo if it has one and
 * otherwise removes the image view. It then shows the poster's avatar and a caption holding their
 * user name. It passes no event class, ignores its SyncSignal argument and does nothing in
 * onPrepare.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.SyncSignal;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class ProfileSharePost extends ShareView<SyncSignal> {

    public ProfileSharePost(Activity activity, Trackable trackable) {
        super(activity, trackable, null);
    }

    @Override
    public ShareView self() {
        return this;
    }

    @Override
    public void bind(SyncSignal event) {
        ICImagePlaceholder imageView = (ICImagePlaceholder) view.findViewById(R.id.tr_imageView);
        String photoFilename = trackable.getImageFilename();
        if (photoFilename != null) {
            imageView.showImageUrl(photoFilename, 0);
        } else {
            // GONE, unlike INVISIBLE, frees the image's space, so a missing photo collapses that
            // area instead of showing a placeholder.
            imageView.setVisibility(View.GONE);
        }

        User user = trackable.getUser();
        String userAvatarUrl = user.getImageFilename();

        ImageView userAvatarImageView = (ImageView) view.findViewById(R.id.fpt_2_user_avatar);
        // The user's gender picks the default avatar, which serves both as the loading placeholder
        // and as the image when there is no avatar URL.
        Gender userGender = Gender.getGender(user.getGender());
        if (userAvatarUrl != null) {
            ImageLoader.getInstance().loadImageSync(userAvatarUrl, userGender.getDrawableResourceId(), userAvatarImageView, "original");
        } else {
            userAvatarImageView.setImageDrawable(view.getResources().getDrawable(userGender.getDrawableResourceId()));
        }
        TextView userNameTextView = (TextView) view.findViewById(R.id.fpt_2_user_textView);

        // Uses the same fp_1_on_profile caption format as the challenge card, filled with the user
        // name.
        userNameTextView.setText(activity.getString(R.string.fp_1_on_profile, user.getUserName()));

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_layout_trackable_friend_post;
    }

    @Override
    public String getPostTypeName() {
        return activity.getString(R.string.share_post_type_profile);
    }
}
