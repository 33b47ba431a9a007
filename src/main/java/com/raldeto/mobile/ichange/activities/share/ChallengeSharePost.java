/*
 * Share card for a challenge trackable. bind fills the challenge layout with the trackable's photo
 * or a placeholder picture, the owner's avatar, and a caption holding the user name. It passes no
 * event class to ShareView, does nothing in onPrepare, and bind does not read its SyncSignal
 * argument.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.SyncSignal;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class ChallengeSharePost extends ShareView<SyncSignal> {

    public ChallengeSharePost(Activity activity, Trackable trackable) {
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
        // Without a photo, a fixed placeholder drawable fills the image area instead of hiding it.
        if (photoFilename != null) {
            imageView.showImageUrl(photoFilename, 0);
        } else {
            imageView.showImageResource(R.drawable.wmc_placeholder);
        }

        User user = trackable.getUser();
        String userAvatarUrl = user.getImageFilename();

        ImageView userAvatarImageView = (ImageView) view.findViewById(R.id.challenge_2_user_avatar);
        // The user's gender picks the default avatar, which serves both as the loading placeholder
        // and as the image when there is no avatar URL.
        Gender userGender = Gender.getGender(user.getGender());
        if (userAvatarUrl != null) {
            ImageLoader.getInstance().loadImageSync(userAvatarUrl, userGender.getDrawableResourceId(), userAvatarImageView, "original");
        } else {
            userAvatarImageView.setImageDrawable(view.getResources().getDrawable(userGender.getDrawableResourceId()));
        }
        TextView userNameTextView = (TextView) view.findViewById(R.id.challenge_2_user_textView);

        userNameTextView.setText(activity.getString(R.string.fp_1_on_profile, user.getUserName()));

    }

    @Override
    protected String getDescription() {
        // Any trackable that is not a ChallengeTrackable yields a null description.
        String description = null;
        if (trackable instanceof ChallengeTrackable) {
            description = ((ChallengeTrackable)trackable).getChallengeDescription();
        }
        return description;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_layout_trackable_challenge;
    }

    @Override
    public String getPostTypeName() {
        return activity.getString(R.string.share_post_type_challenge);
    }
}
