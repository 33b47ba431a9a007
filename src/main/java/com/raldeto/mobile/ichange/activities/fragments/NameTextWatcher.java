package com.raldeto.mobile.ichange.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the centimetre height field of the about-me form (AboutMeFragment names it
 * heightCmWatcher): keeps the fragment's height in step with the text; an empty field means no
 * height.
 */
class NameTextWatcher implements TextWatcher {

    final AboutMeFragment fragment;

    NameTextWatcher(AboutMeFragment aboutMeFragment) {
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
        if (s.length() > 0) {
            try {
                // The text is taken as centimetres with no conversion, unlike the feet and inches
                // fields, which go through UnitConverter.
                fragment.height = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                // Incomplete text such as a lone decimal point keeps the last value.
            }
        } else {
            // Clearing the field clears the height rather than storing 0.
            fragment.height = null;
        }
    }
}
