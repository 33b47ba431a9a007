/*
 * Applies a units-of-measure choice from a spinner to the AboutMeFragment's user, then lets the
 * fragment update itself for the new system.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.raldeto.mobile.ichange.data.store.UnitConverter;

class UnitsSelectionListener implements AdapterView.OnItemSelectedListener {

    final AboutMeFragment fragment;

    UnitsSelectionListener(AboutMeFragment aboutMeFragment) {
        fragment = aboutMeFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position must index UnitConverter.getSystems(), so the spinner items have to
        // follow the same order.
        fragment.user.setUnitsOfMeasure(UnitConverter.getSystems()[position].toString());
        // onUnitsSelected runs between removeWatchers and addWatchers, so the fragment's watchers
        // are detached while it runs. Moving the call outside that pair would let the watchers see
        // its changes.
        fragment.removeWatchers();
        AboutMeFragment.onUnitsSelected(fragment, position);
        fragment.addWatchers();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
