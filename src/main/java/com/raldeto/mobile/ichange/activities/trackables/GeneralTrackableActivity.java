/*
 * Opens a trackable from a link. The first path segment of the intent's data URI is posted as a
 * NameEvent, and when a TrackableSelectedEvent arrives the trackable is posted as a sticky
 * TrackableEvent and its registered activity is started. This activity then finishes, so its only
 * job is to route to the right screen. With no ready session it finishes at once; with no path
 * segment it opens the sign-up or login screen.
 */
package com.raldeto.mobile.ichange.activities.trackables;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.login.SignupOrLoginActivity;
import com.raldeto.mobile.ichange.events.ErrorStatusEvent;
import com.raldeto.mobile.ichange.events.NameEvent;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.TrackableSelectedEvent;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Trackable;

import java.util.List;

/**
 * Activity used for handling urls for trackables.
 */
public class GeneralTrackableActivity extends AbstractAppActivity {


    @Override
    protected Object getSubscriber() {
        return getSelf();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribing before handleIntent lets this activity receive its own NameEvent and show
        // the wait progress.
        subscribeToEvents();
        setContentView(R.layout.general_trackable_activity);

        if (getApp().isSessionReady()) {
            handleIntent(getIntent());
        } else {
            finish();
        }
    }


    protected GeneralTrackableActivity getSelf() {
        return this;
    }


    @Override
    public void onClick(View v) {
    }


    private void handleIntent(Intent intent) {

        List<String> ids = null;

        // Example: a URI with the path /abc/def gives the segments [abc, def], and only abc is
        // posted.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                ids = data.getPathSegments();
            }
        }

        if (ids != null && ids.size() > 0) {
            getEventBus().post(new NameEvent(ids.get(0)));
        } else {
            startActivity(new Intent(this, SignupOrLoginActivity.class));
        }
    }

    public void onEvent(NameEvent event) {
        showProgress(getString(R.string.wait));
    }

    public void onEvent(ErrorStatusEvent event) {
        hideProgress();
        // With greenrobot EventBus, onEvent handlers run on the posting thread, so the toast is
        // moved to the UI thread; the activity finishes right after posting it.
        getSelf().runOnUiThread(new ErrorMessageRunnable(this, event));
        finish();
    }

    /**
     * Listener to the {@link com.raldeto.mobile.ichange.events.TrackableSelectedEvent}.
     */
    public void onEvent(TrackableSelectedEvent event) {
        Trackable trackable = event.getTrackable();
        Class<?> trackableActivity = getApp().getTrackableRegistry().getActivityClass(trackable);

        // Food trackables carry their tags in the sticky event; TrackableActivity.onCreate takes
        // the trackable and tags from it when its class matches.
        if (trackable instanceof FoodTrackable) {
            getEventBus().postSticky(new TrackableEvent(trackable, trackable.getTags()));
        } else {
            getEventBus().postSticky(new TrackableEvent(trackable));
        }

        // With no registered activity class the sticky event is still posted, but no screen opens
        // before this activity finishes.
        if (trackableActivity != null) {
            Intent trackableIn = new Intent(this, trackableActivity);
            startActivity(trackableIn);
        }

        hideProgress();
        finish();
    }


}
