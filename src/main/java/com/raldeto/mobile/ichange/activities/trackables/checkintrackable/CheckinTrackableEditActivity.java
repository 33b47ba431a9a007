/*
 * Add-or-edit form for a check-in. The photo button or preview launches CapturePhotoActivity with
 * request code 0. onActivityResult keeps the returned path in capturedImagePath, and onResume,
 * which runs afterwards, switches between the add button and the preview. Saving checks network
 * and content, attaches the captured photo, posts the trackable in a TrackableTagsEvent and
 * returns to a cleared MainActivity. Deleting an unsaved check-in just discards it.
 */
package com.raldeto.mobile.ichange.activities.trackables.checkintrackable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.camera.CapturePhotoActivity;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.ui.ICTextView;

import java.util.Date;

public class CheckinTrackableEditActivity extends CheckinTrackableActivity implements View.OnClickListener {

    private ICTextView addPhotoButton;
    private ImageView imageView;
    /**
     * Path of a photo taken in this session. It is attached to the trackable only on save, so
     * leaving without saving leaves the stored image untouched.
     */
    private String capturedImagePath;

    @Override
    protected Object getSubscriber() {
        return asTrackableActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkin_trackable_edit_activity);


        // A null id marks a check-in that has never been saved, which selects the add title here
        // and the shortcut delete path later.
        if (((CheckinTrackable) trackable).getId() == null) {
            setTitle(R.string.ckin_1_title_add);
        }
        else {
            setTitle(R.string.ckin_1_title_edit);
        }

        if (((CheckinTrackable) trackable).getCreatedAtDate() == null) {
            ((CheckinTrackable) trackable).setCreatedAt(new Date());
        }

        addPhotoButton = (ICTextView) findViewById(R.id.sts_1_add_photo_btn);
        addPhotoButton.setOnClickListener(this);

        imageView = (ImageView) findViewById(R.id.sts_1_image_view);
        imageView.setOnClickListener(this);
        EditText et = (EditText) findViewById(R.id.trackable_description_fragment_editText);
        et.setHint(R.string.sts_1_hint_text);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A fresh capture takes precedence over the stored image; with neither, only the add
        // button is visible.
        String uri = capturedImagePath == null? ((CheckinTrackable) trackable).getImageFilename():capturedImagePath;
        if(uri == null) {
            addPhotoButton.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            addPhotoButton.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(uri,0,imageView, "original");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupEditMenu(menu);
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.sts_1_add_photo_btn:
            case R.id.sts_1_image_view:

                Intent intent = new Intent(asTrackableActivity(), CapturePhotoActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.action_delete_trackable_changes:
                // An unsaved check-in is discarded by dropping the sticky TrackableEvent and
                // returning to MainActivity. A saved one needs the network before the delete
                // dialog appears.
                if(((CheckinTrackable) trackable).getId() == null) {
                    getEventBus().removeStickyEvent(TrackableEvent.class);
                    launchClearTask(MainActivity.class);
                    finish();
                } else {
                    if(getApp().isNetworkAvailable()) {
                        showDeleteDialog();
                    } else {
                        showLongToast(getString(R.string.error_please_connect_to_network_to_delete));
                    }
                }
                break;
            case R.id.action_save_trackable_changes:

                if (isOfflineBlocked()) {
                    showLongToast(getString(R.string.error_no_network));
                    return;
                }

                // Save refuses a check-in with no text and no photo at all. For example, empty
                // text with only a previously stored image still passes.
                if (isCheckinEmpty()) {
                    showLongToast(getString(R.string.ckin_1_no_checkin_entered_error));
                    return;
                }

                // The captured path is added to the trackable only now, after both checks pass.
                if(!TextUtils.isEmpty(capturedImagePath)) {
                    ((CheckinTrackable) trackable).addImage(capturedImagePath);
                }

                if (TextUtils.isEmpty(((CheckinTrackable) trackable).getCreatedAtDate())) {
                    ((CheckinTrackable) trackable).setCreatedAt(new Date());
                }

                // The trackable is posted before the sticky TrackableEvent is removed and the task
                // is cleared back to MainActivity.
                getEventBus().post(new TrackableTagsEvent(trackable));
                getEventBus().removeStickyEvent(TrackableEvent.class);
                launchClearTask(MainActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Only a successful capture replaces the path; a cancelled capture keeps any
                    // earlier one.
                    capturedImagePath = data.getStringExtra("ichange.IMAGE_PATH");
                }
                break;
        }

    }

    private boolean isOfflineBlocked() {
        // Network is required only when editing an existing check-in, so a new one can be saved
        // offline. For example, a null id with no network returns false.
        return ((CheckinTrackable) trackable).getId() != null && !getApp().isNetworkAvailable();
    }

    private boolean isCheckinEmpty() {
        return TextUtils.isEmpty(((CheckinTrackable) trackable).getClientContent()) &&
                TextUtils.isEmpty(capturedImagePath) &&
                TextUtils.isEmpty(((CheckinTrackable) trackable).getImageFilename());
    }

    protected TrackableActivity asTrackableActivity() {
        return this;
    }
}
