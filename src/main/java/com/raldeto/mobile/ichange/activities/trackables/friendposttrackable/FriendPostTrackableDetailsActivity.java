/*
 * Shows a friend post read-only. After the inherited setup, onCreate fills the layout from the
 * trackable field cast to FriendPostTrackable: the optional image, the linkified text, the target
 * user's avatar chosen by gender, and a caption naming that user. The options menu uses the shared
 * show menu, edits go to FriendPostTrackableEditActivity, and ownership is judged by the post's
 * author id.
 */
package com.raldeto.mobile.ichange.activities.trackables.friendposttrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class FriendPostTrackableDetailsActivity extends FriendPostTrackableActivity {

    @Override
    protected Object getSubscriber() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_post_trackable_details_activity);
        postTrackableEvents();

        ICImagePlaceholder imagePlaceholderView = (ICImagePlaceholder) findViewById(R.id.tr_imageView);
        String imagePath = ((FriendPostTrackable) trackable).getImageFilename();
        // A null image filename hides the placeholder entirely instead of leaving an empty frame.
        if (imagePath != null) {
            imagePlaceholderView.showSquareImageUrl(imagePath, 0);
        } else {
            imagePlaceholderView.setVisibility(View.GONE);
        }

        TextView descriptionTextView = (TextView) findViewById(R.id.fpt_2_description);
        descriptionTextView.setText(((FriendPostTrackable) trackable).getClientContent());
        linkifyText(descriptionTextView);

        final User user = ((FriendPostTrackable) trackable).getUser();
        String avatarUrl = user.getImageFilename();

        ImageView avatarImageView = (ImageView) findViewById(R.id.fpt_2_user_avatar);
        // The gender's drawable serves twice: as the placeholder passed to ImageLoader while
        // loading, and as the avatar itself when the user has no image filename.
        Gender gender = Gender.getGender(user.getGender());
        if (avatarUrl != null) {
            ImageLoader.getInstance().loadImage(avatarUrl, gender.getDrawableResourceId(), avatarImageView, "original");
        } else {
            avatarImageView.setImageDrawable(getResources().getDrawable(gender.getDrawableResourceId()));
        }

        TextView userTextView = (TextView) findViewById(R.id.fpt_2_user_textView);
        // The caption is the user's name inserted into the fp_1_on_profile format string.
        userTextView.setText(getString(R.string.fp_1_on_profile, user.getUserName()));
    }

    protected TrackableActivity getActivity() {
        return this;
    }

    @Override
    protected Class getEditActivityClass() {
        return FriendPostTrackableEditActivity.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupShowMenu(menu);
        return true;
    }

    @Override
    protected boolean isOwner() {
        // Owner means author: the logged-in user's id is compared with the post's author id, not
        // with the user whose profile holds the post. equals is called on the session user's id,
        // so that id must be non-null.
        return getApp().getSession().getCurrentUser().getId().equals(((FriendPostTrackable) trackable).getAuthorId());
    }

    @Override
    public void onClick(View view) {
        // Defers entirely to the inherited click handling.
        super.onClick(view);
    }
}
