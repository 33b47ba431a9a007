/*
 * Shows the current user's profile photo, or a gender icon when there is none, and launches the
 * camera when the user taps the placeholder or the add-photo label. onCreate caches the user from
 * AppController, and onCreateView binds the views and sets their first visibility from that user.
 * On each resume, refreshAvatar reads the user's image filename again, after onActivityResult has
 * passed the captured path to user.addImage. The hosting activity can call setTitle and
 * setGenderIcon only after the view exists, because both use views bound in onCreateView.
 */
package com.raldeto.mobile.ichange.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.camera.CapturePhotoActivity;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.BaseFragment;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * User profile about me fragment.
 */
public class AboutMeUserProfileFragment extends BaseFragment implements View.OnClickListener {

    private TextView addPhotoLabel;
    private TextView titleLabel;
    private ICTextView icon;
    private ImageView avatar;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = AppController.getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.about_me_user_profile_fragment, null);
        View profilePlaceholder = layout.findViewById(R.id.user_profile_fragment_placeholder);
        icon = (ICTextView) layout.findViewById(R.id.user_profile_fragment_user_icon);
        avatar = (ImageView) layout.findViewById(R.id.user_profile_fragment_user_avatar);
        addPhotoLabel = (TextView) layout.findViewById(R.id.user_profile_fragment_add_photo);
        titleLabel = (TextView) layout.findViewById(R.id.user_profile_title);
        profilePlaceholder.setOnClickListener(this);
        addPhotoLabel.setOnClickListener(this);

        String imagePath = user.getImageFilename();
        if(imagePath != null){
            // A null gender falls back to "male", which picks the drawable passed to the loader
            // together with the image path.
            String gender = user.getGender() == null ? "male":user.getGender();
            icon.setVisibility(View.INVISIBLE);
            addPhotoLabel.setText(R.string.act_2_edit_photo);
            ImageLoader.getInstance().loadImage(imagePath, Gender.getGender(gender).getDrawableResourceId(), avatar, "original");
        } else {
            avatar.setVisibility(View.INVISIBLE);
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so this overrides the visibility set there, e.g. the
        // icon goes from INVISIBLE to GONE when a photo exists.
        refreshAvatar();
    }

    @Override
    public void onClick(View v) {
        // Both registered views land here; the extra marks the capture as a profile photo, and
        // request code 0 is what onActivityResult checks.
        Intent launchCamera = new Intent(getActivity(), CapturePhotoActivity.class);
        launchCamera.putExtra("ichange.PROFILE_PHOTO",true);
        startActivityForResult(launchCamera, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled, and a cancelled or failed capture leaves the user
        // unchanged.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK)  {
                String filename = data.getStringExtra("ichange.IMAGE_PATH");
                user.addImage(filename);
            }
        }
    }

    /**
     * titleLabel is assigned in onCreateView, so calling this earlier throws a
     * NullPointerException.
     */
    public void setTitle(String title){
        titleLabel.setText(title);
        titleLabel.setVisibility(View.VISIBLE);
    }

    /**
     * With a photo, the add-photo label reads as edit-photo and the avatar replaces the icon.
     * Without one, the icon shows, and the avatar stays INVISIBLE so it keeps its layout space.
     */
    private void refreshAvatar() {
        String imagePath = user.getImageFilename();
        String gender = user.getGender() == null ? "male" : user.getGender();
        if (imagePath != null) {
            ImageLoader.getInstance().loadImage(imagePath, Gender.getGender(gender).getDrawableResourceId(), avatar, "original");
            addPhotoLabel.setText(R.string.act_2_edit_photo);
            icon.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
        } else {
            addPhotoLabel.setText(R.string.act_2_add_photo);
            icon.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only Male and Female change the icon text, and other values leave it as it was. A null
     * gender throws a NullPointerException in the switch.
     */
    public void setGenderIcon(Gender gender) {
        switch(gender) {
            case Male:
                icon.setText(getString(R.string.male_icon));
                break;
            case Female:
                icon.setText(getString(R.string.female_icon));
                break;
        }
    }
}
