package com.raldeto.mobile.ichange.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the inches height field: reads it together with the feet field and stores the
 * height in centimetres; an empty field counts as 0, and 0 ft 0 in means no height.
 */
class HeightInTextWatcher implements TextWatcher {

    final AboutMeFragment fragment;

    HeightInTextWatcher(AboutMeFragment aboutMeFragment) {
        fragment = aboutMeFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Either field's edit recomputes the height from both; typing inches while feet is still
        // empty reads as 0 ft plus those inches.
        HeightFtTextWatcher.storeHeight(fragment);
    }
}
