/*
 * Writes the time zone ID of the chosen spinner position into the AboutMeFragment's user. Clearing
 * the selection leaves the stored time zone as it was.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

class TimezoneSelectionListener implements AdapterView.OnItemSelectedListener {

    final AboutMeFragment fragment;

    TimezoneSelectionListener(AboutMeFragment aboutMeFragment) {
        fragment = aboutMeFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.user.setTimezone(fragment.timezoneAdapter.getTimeZone(position).getID());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
