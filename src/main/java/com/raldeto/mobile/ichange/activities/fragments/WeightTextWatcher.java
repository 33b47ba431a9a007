package com.raldeto.mobile.ichange.activities.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.raldeto.mobile.ichange.data.store.UnitConverter;

/**
 * Attached to the weight field: stores the weight in kilograms, converting from pounds when the
 * units spinner is on imperial (position 0); an empty field means no weight.
 */
class WeightTextWatcher implements TextWatcher {

    final AboutMeFragment fragment;

    WeightTextWatcher(AboutMeFragment aboutMeFragment) {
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
                // The unit comes from the spinner position when the text changes; a position other
                // than 0 or 1 keeps the last weight.
                switch (fragment.unitsSpinner.getSelectedItemPosition()) {
                    case 0:
                        // Pounds are converted here so the fragment holds kilograms for either
                        // unit.
                        fragment.weight = UnitConverter.poundsToKilograms(Double.parseDouble(s.toString()));
                        break;
                    case 1:
                        fragment.weight = Double.parseDouble(s.toString());
                        break;
                }
            } catch (NumberFormatException e) {
                // Incomplete text such as a lone decimal point keeps the last value.
            }
        } else {
            // Clearing the field clears the weight rather than storing 0.
            fragment.weight = null;
        }
    }
}
