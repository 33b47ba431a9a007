/*
 * Composes or edits a post on another user's profile. onCreate takes the target user id from the
 * intent extras or from the existing post, then shows that user's avatar and a "post to" caption.
 * onResume shows either the add-photo button or the photo, preferring one captured in this session
 * over the saved one. Tapping the photo or the button starts CapturePhotoActivity with request
 * code 0, and onActivityResult keeps the returned path in imagePath. Saving needs a network
 * connection and some content; it fills in image, creation date, user id and type, posts a
 * TrackableTagsEvent, clears the sticky TrackableEvent and finishes.
 */
package com.raldeto.mobile.ichange.activities.trackables.friendposttrackable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.camera.CapturePhotoActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICTextView;

import java.util.Date;

public class FriendPostTrackableEditActivity extends FriendPostTrackableActivity {

    /**
     * Path of a photo captured on this screen. It stays null until a RESULT_OK arrives for request
     * 0, and it is attached to the post only on save.
     */
    private String imagePath;

    /**
     * Id of the profile the post is written to. It is set once in onCreate and copied onto the
     * trackable on save.
     */
    private String userId;
    private ImageView photoView;
    private ICTextView addPhotoButton;

    @Override
    protected Object getSubscriber() {
        return getActivity();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        // Without extras, the existing post's user id is used. With extras, the "userId" value is
        // used, and Bundle.getString returns null if that key is absent.
        userId = params == null ? ((FriendPostTrackable) trackable).getUserId() : params.getString("userId");

        setContentView(R.layout.friend_post_trackable_edit_activity);

        addPhotoButton = (ICTextView) findViewById(R.id.fpt_1_add_photo_btn);
        addPhotoButton.setOnClickListener(this);

        photoView = (ImageView) findViewById(R.id.fpt_1_image_view);
        photoView.setOnClickListener(this);

        EditText editText = (EditText) findViewById(R.id.trackable_description_fragment_editText);
        editText.setHint(R.string.sts_1_hint_text);

        // The user's fields are read right after this lookup with no null check, so the id has to
        // match a user in the local database.
        final User user = getApp().getDatabase().findUserById(userId);

        String avatarUrl = user.getImageFilename();

        ImageView avatarImageView = (ImageView) findViewById(R.id.fpt_1_user_avatar);
        Gender gender = Gender.getGender(user.getGender());
        if (avatarUrl != null) {
            ImageLoader.getInstance().loadImage(avatarUrl, gender.getDrawableResourceId(), avatarImageView, "original");
        } else {
            avatarImageView.setImageDrawable(getResources().getDrawable(gender.getDrawableResourceId()));
        }

        TextView userTextView = (TextView) findViewById(R.id.fpt_1_user_textView);
        userTextView.setText(getString(R.string.fp_1_post_to, user.getUserName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh capture takes priority over the saved filename. For example, editing a post that
        // has a stored image and then taking a photo shows the new path. This works because
        // onResume runs after onActivityResult.
        final String path = imagePath == null ? ((FriendPostTrackable) trackable).getImageFilename() : imagePath;
        if (path == null) {
            addPhotoButton.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
        } else {
            addPhotoButton.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImageWithPlaceholder(path, 0, photoView, "original");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupEditMenu(menu);
        return true;
    }

    @Override
    protected void setupEditMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.edit_trackable, menu);
        // Delete is made visible only for a post that already has an id. Clicks on both action
        // views are sent to this activity's onClick.
        if (((FriendPostTrackable) trackable).getId() != null) {
            final MenuItem itemDelete = menu.findItem(R.id.action_delete_trackable_changes);
            if (itemDelete != null) {
                itemDelete.setVisible(true);
                itemDelete.setEnabled(true);
                itemDelete.getActionView().setOnClickListener(this);
            }
        }
        final MenuItem itemSave = menu.findItem(R.id.action_save_trackable_changes);
        if (itemSave != null) {
            // The save button's label is replaced with the sts_1_post_btn text.
            final ICTextView done = (ICTextView) itemSave.getActionView().findViewById(R.id.actionbar_done_text);
            done.setText(R.string.sts_1_post_btn);
            itemSave.getActionView().setOnClickListener(this);
        }
    }

    protected TrackableActivity getActivity() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_save_trackable_changes:
                // The checks run in order, network first and then content. Each failure shows its
                // own long toast and leaves the screen open.
                if (getApp().isNetworkAvailable()) {
                    if (!hasNoContent()) {
                        // A captured image is added to the post only here, so leaving without
                        // saving discards it.
                        if (!TextUtils.isEmpty(imagePath)) {
                            ((FriendPostTrackable) trackable).addImage(imagePath);
                        }
                        // An existing creation date is kept; only a post without one gets the
                        // current time.
                        if (((FriendPostTrackable) trackable).getCreatedAtDate() == null) {
                            ((FriendPostTrackable) trackable).setCreatedAt(new Date());
                        }
                        ((FriendPostTrackable) trackable).setUserId(userId);
                        ((FriendPostTrackable) trackable).setType(TrackableType.FriendPost.toString());
                        // The tags event carries the filled-in trackable. The sticky
                        // TrackableEvent is then removed so the bus no longer retains it after
                        // this screen closes.
                        getEventBus().post(new TrackableTagsEvent(trackable));
                        getEventBus().removeStickyEvent(TrackableEvent.class);
                        finish();
                    } else {
                        showLongToast(getString(R.string.sts_1_no_status_entered_error));
                    }
                } else {
                    showLongToast(getString(R.string.error_no_network));
                }
                break;
            case R.id.action_delete_trackable_changes:
                // A saved post, one with a non-null id, needs the network and goes through a
                // confirmation dialog. An unsaved draft is simply dropped by clearing the sticky
                // event and finishing.
                if (((FriendPostTrackable) trackable).getId() != null) {
                    if (getApp().isNetworkAvailable()) {
                        showDeleteDialog();
                    } else {
                        showLongToast(getString(R.string.error_please_connect_to_network_to_delete));
                    }
                } else {
                    getEventBus().removeStickyEvent(TrackableEvent.class);
                    finish();
                }
                break;
            case R.id.fpt_1_image_view:
            case R.id.fpt_1_add_photo_btn:
                // Both the photo and the add button start a capture with request code 0, the code
                // onActivityResult checks for.
                Intent captureIntent = new Intent(getActivity(), CapturePhotoActivity.class);
                startActivityForResult(captureIntent, 0);
                break;
        }
    }

    /**
     * True only when all three are empty: the text, a new capture and a saved image. Any one of
     * them is enough to post, for example a photo with no text.
     */
    private boolean hasNoContent() {
        return TextUtils.isEmpty(((FriendPostTrackable) trackable).getClientContent()) &&
                TextUtils.isEmpty(imagePath) &&
                TextUtils.isEmpty(((FriendPostTrackable) trackable).getImageFilename());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Only a successful result for request 0 sets the path, and a later capture
                // replaces an earlier one.
                imagePath = data.getStringExtra("ichange.IMAGE_PATH");
            }
        }
    }
}
