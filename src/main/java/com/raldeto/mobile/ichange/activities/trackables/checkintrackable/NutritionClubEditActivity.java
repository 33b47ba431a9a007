/*
 * Form for creating a nutrition club. The save action view in the inflated menu calls back into
 * onClick, which validates the name, builds a NutritionClub with the chosen type, optional current
 * coordinates and matching timestamps, and posts it as a NutritionClubEvent. The screen stays open
 * until a ClearCacheSignal arrives, then finishes with RESULT_OK, which
 * ChooseNutritionClubActivity handles under request code 1.
 */
package com.raldeto.mobile.ichange.activities.trackables.checkintrackable;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fasterxml.jackson.databind.util.ISO8601Utils;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.events.ClearCacheSignal;
import com.raldeto.mobile.ichange.events.NutritionClubEvent;
import com.raldeto.mobile.ichange.models.NutritionClub;
import com.raldeto.mobile.ichange.services.location.LocationProvider;

import java.util.Date;

public class NutritionClubEditActivity extends AbstractAppActivity {

    EditText nameEditText;
    LinearLayout locationLayout;
    RadioButton physicalRadio, virtualRadio, rythereYesRadio;

    @Override
    protected Object getSubscriber() {
        return asActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nutrition_club_edit_activity);
        subscribeToEvents();
        setTitle(getString(R.string.nutrition_club_title));

        locationLayout = (LinearLayout) findViewById(R.id.nc_location_layout);
        nameEditText = (EditText) findViewById(R.id.trackable_description_fragment_editText);

        physicalRadio = (RadioButton) findViewById(R.id.nc_physical_radio);
        virtualRadio = (RadioButton) findViewById(R.id.nc_virtual_radio);
        rythereYesRadio = (RadioButton) findViewById(R.id.nc_rythere_yes);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_trackable, menu);
        MenuItem menuItem = menu.findItem(R.id.action_save_trackable_changes);
        if(menuItem != null) {
            // The save item uses an action view, so its click listener is attached here and clicks
            // reach onClick below.
            menuItem.getActionView().setOnClickListener(this);
        }
        return true;
    }

    protected NutritionClubEditActivity asActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.action_save_trackable_changes:
                if(validateName()) {

                    NutritionClub newClub = new NutritionClub();

                    newClub.setName(nameEditText.getText().toString());


                    if(physicalRadio.isChecked()) {
                        // The stored type is the radio button's displayed label, so it follows
                        // that label's text.
                        newClub.setType(physicalRadio.getText().toString());
                        // Coordinates are taken only for a physical club with the yes option
                        // checked, and only when a location is available; otherwise they stay
                        // unset.
                        if(rythereYesRadio.isChecked()) {
                            Location loc = LocationProvider.getInstance(getApp()).getCurrentLocation();
                            if(loc != null) {
                                newClub.setLongitude(loc.getLongitude());
                                newClub.setLatitude(loc.getLatitude());
                            }
                        }
                    } else {
                        newClub.setType(virtualRadio.getText().toString());
                    }

                    // One timestamp serves as both creation and last-update time.
                    String now = ISO8601Utils.format(new Date());


                    newClub.setCreatedAtDate(now);
                    newClub.setLastUpdatedDate(now);

                    // Posting does not finish the screen; completion waits for ClearCacheSignal.
                    getEventBus().post(new NutritionClubEvent(newClub));



                }
                break;

        }
    }

    private boolean validateName(){

        boolean valid = true;

        // Only an empty field fails, so a name of just two spaces, length two, passes.
        if (nameEditText.getText().length() <= 0) {
            nameEditText.setError("Required");
            valid = false;
        }

        return valid;
    }

    /**
     * Finishing here returns control to the caller's request-1 handler, which reloads the club
     * list.
     */
    public void onEventMainThread(ClearCacheSignal signal) {

        //clear the calling activity cache
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shows the location section for the physical option and hides it for virtual; an event for a
     * button that ends up unchecked changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case R.id.nc_physical_radio:
                if (checked)
                    locationLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.nc_virtual_radio:
                if (checked)
                    locationLayout.setVisibility(View.GONE);
                break;
        }
    }
}
