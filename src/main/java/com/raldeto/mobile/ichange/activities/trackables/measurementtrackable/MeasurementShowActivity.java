/*
 * Hosts a MeasurementTrackableFragment under an up-enabled action bar with the measurement section
 * title. onCreate subscribes to events before adding the fragment. When an activity started with
 * request code 7212 returns RESULT_OK, a TypedLabel carrying null and the current user's id is
 * posted on the event bus.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.measurements.TypedLabel;
import com.raldeto.mobile.ichange.ui.BaseFragment;

public class MeasurementShowActivity extends AbstractAppActivity {

    private MeasurementTrackableFragment measurementFragment;

    @Override
    protected Object getSubscriber() {
        return getActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.measurement_show_activity);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.msrmt_section_title));

        subscribeToEvents();

        measurementFragment = new MeasurementTrackableFragment();
        showFragment(measurementFragment);
    }

    protected MeasurementShowActivity getActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Left empty without calling super, so the framework's default saving of view and fragment
     * state does not run for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void showFragment(BaseFragment fragment) {
        // replace swaps whatever fragment the container holds for the given one.
        getSupportFragmentManager().beginTransaction().replace(R.id.measurement_list_fragment_container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Both conditions must hold; other request codes and cancelled results are ignored.
        if (resultCode == RESULT_OK && requestCode == 7212) {
            getEventBus().post(new TypedLabel(null, getApp().getSession().getCurrentUser().getId()));
        }
    }

}
