/*
 * Read-only details screen for a challenge. After the base setup it loads its layout and fills the
 * challenge image, description, and the author's avatar and name from the current trackable. It
 * offers no menu entries.
 */
package com.raldeto.mobile.ichange.activities.trackables.challengetrackable;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class ChallengeTrackableDetailsActivity extends ChallengeTrackableActivity {

    @Override
    protected Object getSubscriber() {
        return asTrackableActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_trackable_details_activity);

        setTitle(R.string.challenge_1_TITLE_challenge);

        postTrackableEvents();

        ICImagePlaceholder imgView = (ICImagePlaceholder) findViewById(R.id.tr_imageView);
        // A missing image file name falls back to the bundled placeholder instead of loading a
        // URL.
        String url = ((ChallengeTrackable)trackable).getImageFilename();
        if (url != null) {
            imgView.showSquareImageUrl(url, 0);
        } else {
            imgView.showSquareImageResource(R.drawable.wmc_placeholder);
        }

        TextView tv = (TextView) findViewById(R.id.challenge_description_textView);
        tv.setText(getContentText());
        linkifyText(tv);

        // The author is read without a null check, so the trackable must carry a user for this
        // screen to open.
        User user = ((ChallengeTrackable)trackable).getUser();
        tv = (TextView) findViewById(R.id.challenge_2_user_textView);

        String userImageFileName = user.getImageFilename();
        ImageView userImage = (ImageView) findViewById(R.id.challenge_2_user_avatar);
        // The gender chosen here supplies the avatar drawable in both cases: set directly when
        // there is no user image, and passed to the image loader alongside a file name when there
        // is one.
        Gender gender = Gender.getGender(user.getGender());

        if(userImageFileName != null) {
            ImageLoader.getInstance().loadImage(userImageFileName,
                    gender.getDrawableResourceId(), userImage, "original");

        } else {
            userImage.setImageDrawable(getResources().getDrawable(gender.getDrawableResourceId()));
        }

        // The author's user name is formatted into the profile string resource.
        tv.setText(getString(R.string.fp_1_on_profile, user.getUserName()));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves this screen with an empty options menu.
        return true;
    }

    protected TrackableActivity asTrackableActivity() {
        return this;
    }

}
