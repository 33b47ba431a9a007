/*
 * Turns clicks on a measurement list entry into screen launches. The starting-value button opens
 * the user profile editor. Any other view that carries a row tag has its row flags set by button
 * id, is posted to the event bus as a sticky event, and then opens the measurement edit screen.
 * The owner binder's activity supplies the context, the event bus and the activity start.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import android.content.Intent;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.settings.UserProfileEditActivity;

class EntryClickListener implements View.OnClickListener {
    final MeasurementEntryViewBinder owner;
    EntryClickListener(MeasurementEntryViewBinder measurementEntryViewBinder) {
        this.owner = measurementEntryViewBinder;
    }

    @Override
    public void onClick(View v) {
        // This check comes first because populateRow never sets a tag on the starting-value
        // button, so the tag-based path below would ignore it.
        if (v.getId() == R.id.msrmt_edit_starting_button) {
            Intent intent = new Intent(owner.activity, UserProfileEditActivity.class);
            owner.activity.startActivityForResult(intent, 7213);
            return;
        }

        // Views without a tag are ignored. The tag is the same MeasurementRow object the binder
        // displays, so flag changes made here stay on that row.
        if (v.getTag() != null) {
            MeasurementTrackableFragment.MeasurementRow row = (MeasurementTrackableFragment.MeasurementRow)v.getTag();
            Intent intent = new Intent(owner.activity, MeasurementTrackableEditActivity.class);
            // The add button clears editMode. The edit button sets editMode and overall. Any other
            // id leaves both flags as they were.
            switch (v.getId()) {
                case R.id.msrmt_add_measurement_btn:
                    row.editMode = false;
                    break;
                case R.id.msrmt_edit_button:
                    row.editMode = true;
                    row.overall = true;
                    break;
            }

            // The edit screen picks up the selected row from the sticky event
            owner.activity.getEventBus().postSticky(row);
            owner.activity.startActivityForResult(intent, 7212);
        }
    }
}
