package com.raldeto.mobile.ichange.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the description field: stores the text as the trackable's client content and
 * updates the count of characters left.
 */
class DescriptionTextWatcher implements TextWatcher {

    final TrackableDescriptionFragment fragment;

    DescriptionTextWatcher(TrackableDescriptionFragment descriptionFragment) {
        fragment = descriptionFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, so the trackable always holds the field's current text, including an
        // empty string.
        fragment.trackable.setClientContent(s.toString());
        // The count uses the untrimmed length.
        fragment.updateCount(s.length());
    }
}
