/*
 * Screen for adding a food entry. onCreate wires the image and description fragments from the
 * layout, and the save action in the edit menu leads to saveTrackable. Saving needs a photo or a
 * non-blank description. It then stamps the creation time, queues the pending image, posts the
 * trackable with its tags on the event bus and closes the screen, warning when offline but not
 * blocking.
 */
package com.raldeto.mobile.ichange.activities.trackables.foodtrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.TrackableDescriptionFragment;
import com.raldeto.mobile.ichange.activities.fragments.TrackableImageEditFragment;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.models.FoodTrackable;

import java.util.Date;

public class FoodTrackableCreateActivity extends FoodTrackableActivity implements View.OnClickListener {

    private EditText descriptionEditText;

    @Override
    protected Object getSubscriber() {
        return getThis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_trackable_edit_activity);

        // imageEditFragment is an inherited field, and saveTrackable reads its image path, so this
        // assignment must happen before any save.
        imageEditFragment = (TrackableImageEditFragment) getSupportFragmentManager().findFragmentById(R.id.ftr_1_image_fragment);

        setTitle(R.string.ftr_1_TITLE_add_food);

        TrackableDescriptionFragment descriptionFragment = (TrackableDescriptionFragment) getSupportFragmentManager().findFragmentById(R.id.ftr_1_description_fragment);
        // The fragment's view is read right after setContentView, so this lookup depends on the
        // layout having attached the fragment by then.
        descriptionEditText = (EditText) descriptionFragment.getView().findViewById(R.id.trackable_description_fragment_editText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupEditMenu(menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_save_trackable_changes: {
                saveTrackable();
                break;
            }
        }
    }

    protected FoodTrackableCreateActivity getThis() {
        return this;
    }

    private void saveTrackable() {
        // A food entry needs at least a photo or a description
        if (imageEditFragment.getImagePath() == null && descriptionEditText.getText().toString().trim().length() == 0) {
            showLongToast(getString(R.string.ftr_2_empty_desc_or_photo));
        } else {
            ((FoodTrackable) trackable).setCreatedAt(new Date());
            // The pending image is queued before the event is posted and before the screen closes.
            addPendingImage();
            getEventBus().post(new TrackableTagsEvent(trackable, tags));
            // When offline, the event is still posted and the screen still closes; the toast only
            // warns.
            if (!(getApp()).isNetworkAvailable()) {
                showLongToast(getString(R.string.warning_no_network));
            }
            finish();
        }
    }
}
