package com.raldeto.mobile.ichange.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldeto.mobile.ichange.data.store.UnitConverter;

/**
 * Attached to the feet height field: reads it together with the inches field and stores the
 * height in centimetres; an empty field counts as 0, and 0 ft 0 in means no height.
 */
class HeightFtTextWatcher implements TextWatcher {

    final AboutMeFragment fragment;

    HeightFtTextWatcher(AboutMeFragment aboutMeFragment) {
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
        storeHeight(fragment);
    }

    /**
     * Also used by HeightInTextWatcher: reads both fields and stores the height in centimetres.
     */
    static void storeHeight(AboutMeFragment fragment) {
        String txt = fragment.heightFtEditText.getText().toString();
        // An empty field counts as 0, so either field can be filled in before the other.
        long ftSum = txt.length() < 1 ? 0L : Long.parseLong(txt);

        txt = fragment.heightInEditText.getText().toString();
        long insSum = txt.length() < 1 ? 0L : Long.parseLong(txt);

        // Argument order is inches first, then feet.
        if (ftSum + insSum > 0) {
            // For example, 5 ft 10 in is passed as (10, 5).
            fragment.height = UnitConverter.feetInchesToCentimeters(insSum, ftSum);
        } else {
            // Clearing both fields clears the height rather than storing 0 cm.
            fragment.height = null;
        }
    }
}
