/*
 * Keeps the fragment's tag collection in step with a toggle button: after a click, a checked
 * button adds its Tag and an unchecked one removes it.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;
import android.widget.ToggleButton;

import com.raldeto.mobile.ichange.models.Tag;

class TrackableTagToggleListener implements View.OnClickListener {
    final TrackableTagFragment fragment;

    TrackableTagToggleListener(TrackableTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ToggleButton button = (ToggleButton) v;
        // The Tag must have been stored on the button with setTag, as TrackableTagAdapter does.
        Tag tag = (Tag) button.getTag();
        if (button.isChecked()) {
            fragment.tags.add(tag);
        } else {
            fragment.tags.remove(tag);
        }
    }
}
