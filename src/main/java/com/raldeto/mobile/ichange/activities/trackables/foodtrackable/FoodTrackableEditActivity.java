/*
 * Screen for changing a food entry. It keeps a snapshot of the tags as they were when the screen
 * opened, and on save it posts both the snapshot and the current tags. Saving or deleting a
 * trackable that already has an id needs the network. One without an id can be saved offline, and
 * deleting it only discards the sticky TrackableEvent and closes the screen.
 */
package com.raldeto.mobile.ichange.activities.trackables.foodtrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.TrackableImageEditFragment;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Tag;

import java.util.ArrayList;
import java.util.List;

public class FoodTrackableEditActivity extends FoodTrackableActivity implements View.OnClickListener {

    private List<Tag> originalTags;

    @Override
    protected Object getSubscriber() {
        return getThis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The copy is taken after super.onCreate and loops over tags, so tags must be non-null by
        // then. Because the snapshot is a new list, later additions to or removals from tags do
        // not reach it.
        originalTags = new ArrayList<Tag>();
        for (Tag tag: (List<Tag>) tags) {
            originalTags.add(tag);
        }

        setContentView(R.layout.food_trackable_edit_activity);
        setTitle(R.string.ftr_1_TITLE_edit_food);
        imageEditFragment = (TrackableImageEditFragment) getSupportFragmentManager().findFragmentById(R.id.ftr_1_image_fragment);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupEditMenu(menu);
        return true;
    }

    protected FoodTrackableEditActivity getThis() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.action_save_trackable_changes: {
                if (isNetworkRequiredForSave()) {
                    showLongToast(getString(R.string.error_no_network));
                } else {
                    addPendingImage();
                    // The sticky TrackableEvent is removed only after the save event has been
                    // posted, and just before the screen closes.
                    getEventBus().post(new TrackableTagsEvent(trackable, originalTags, tags));
                    getEventBus().removeStickyEvent(TrackableEvent.class);
                    finish();
                }
                break;
            }

            case R.id.action_delete_trackable_changes: {
                // A stored entry (non-null id) is deleted only through the dialog, and only while
                // online.
                if (((FoodTrackable) trackable).getId() != null) {
                    if ((getApp()).isNetworkAvailable()) {
                        showDeleteDialog();
                    } else {
                        showLongToast(getString(R.string.error_please_connect_to_network_to_delete));
                    }
                } else {
                    // A trackable with no id is closed without a dialog, after the sticky
                    // TrackableEvent is cleared as on the save path.
                    getEventBus().removeStickyEvent(TrackableEvent.class);
                    finish();
                }
                break;
            }
        }
    }

    // Already saved trackables can only be updated while online
    private boolean isNetworkRequiredForSave() {
        // Example: an id that is set while offline gives true, which blocks the save. A null id
        // gives false whatever the network state.
        return ((((FoodTrackable) trackable).getId() != null) && !(getApp()).isNetworkAvailable());
    }
}
