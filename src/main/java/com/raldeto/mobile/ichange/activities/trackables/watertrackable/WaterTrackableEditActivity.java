/*
 * Lets the user pick a number of glasses with the less and more buttons, then saves the entry
 * together with today's running total. Two fields carry the state: amount, the glasses of this
 * entry, and otherGlassesToday, the rest of the day. updateGlasses shows amount and their sum, and
 * save writes both to the trackable. For a new entry otherGlassesToday starts at 0 and is replaced
 * when a PositionEvent arrives after the UrlEvent posted in onCreate. For a stored entry it is
 * derived from the stored total.
 */
package com.raldeto.mobile.ichange.activities.trackables.watertrackable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.TrackableImageEditFragment;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.events.PositionEvent;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.events.UrlEvent;
import com.raldeto.mobile.ichange.models.WaterTrackable;

import java.util.Date;

/**
 * Logs or edits a number of glasses of water; the trackable also carries the user's total glasses
 * of today, this entry included.
 */
public class WaterTrackableEditActivity extends WaterTrackableActivity implements View.OnClickListener {

    private TextView glassesTextView;
    private TextView glassesTodayTextView;
    /**
     * Glasses of this entry, at least 1.
     */
    private int amount = 1;
    /**
     * Glasses of today without this entry.
     */
    private int otherGlassesToday = 0;

    @Override
    protected Object getSubscriber() {
        return asTrackableActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.water_trackable_edit_activity);
        // The image fragment is looked up after setContentView because it is part of this layout.
        imageEditFragment = (TrackableImageEditFragment) getSupportFragmentManager().findFragmentById(R.id.wtr_1_image_fragment);

        glassesTextView = (TextView) findViewById(R.id.wtr_1_glasses_label);
        glassesTodayTextView = (TextView) findViewById(R.id.wtr_1_glasses_today_label);
        findViewById(R.id.wtr_1_less_btn).setOnClickListener(this);
        findViewById(R.id.wtr_1_more_btn).setOnClickListener(this);

        // A stored entry already holds its amount and today's total; a new one asks for today's
        // total, which arrives as a PositionEvent.
        if (((WaterTrackable) trackable).getId() == null) {
            setTitle(R.string.water_trackable_edit_activity_title_add);
            getEventBus().post(new UrlEvent(getCurrentUserId()));
        }
        else {
            setTitle(R.string.water_trackable_edit_activity_title_edit);
            amount = ((WaterTrackable) trackable).getAmount();
            // Takes this entry out of the stored total so it is not counted twice. For example, a
            // stored amount of 2 with a total of 5 gives 3, and raising amount to 4 then shows and
            // saves 7.
            otherGlassesToday = ((WaterTrackable) trackable).getTotalGlassesToday() - amount;
        }

        // Runs in both cases, so the labels show the starting numbers before any event or click.
        updateGlasses();
    }

    private void updateGlasses() {
        glassesTextView.setText(getString(R.string.wtr_1_glasses_label, amount));
        glassesTodayTextView.setText(getString(R.string.wtr_1_glasses_today, otherGlassesToday + amount));
    }

    /**
     * EventBus delivers to this method on the main thread because of its name, once this activity
     * is registered, so the TextViews may be updated here. Only otherGlassesToday is replaced, so
     * glasses already added to amount are kept. If the entry is saved before the event arrives,
     * the saved total is just amount.
     */
    public void onEventMainThread(PositionEvent event) {
        otherGlassesToday = event.getGlassesToday();
        updateGlasses();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupEditMenu(menu);
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.wtr_1_less_btn:
                // Keeps amount at 1 or more; nothing caps it from above.
                if (amount > 1) {
                    amount--;
                    updateGlasses();
                }
                break;
            case R.id.wtr_1_more_btn:
                amount++;
                updateGlasses();
                break;
            case R.id.action_delete_trackable_changes:
                // An unsaved entry is discarded locally; a stored one needs the network to delete.
                if (((WaterTrackable) trackable).getId() == null) {
                    getEventBus().removeStickyEvent(TrackableEvent.class);
                    launchClearTask(MainActivity.class);
                    finish();
                } else {
                    if (getApp().isNetworkAvailable()) {
                        showDeleteDialog();
                    } else {
                        showLongToast(getString(R.string.error_please_connect_to_network_to_delete));
                    }
                }
                break;
            case R.id.action_save_trackable_changes:

                // Only edits of stored entries are blocked offline; new ones may still be saved.
                if (isOfflineBlocked()) {
                    showLongToast(getString(R.string.error_no_network));
                    return;
                }

                ((WaterTrackable) trackable).setAmount(amount);
                ((WaterTrackable) trackable).setTotalGlassesToday(otherGlassesToday + amount);

                // createdAt is set only when it is empty, so edits keep the entry's original time.
                if (TextUtils.isEmpty(((WaterTrackable) trackable).getCreatedAtDate())) {
                    ((WaterTrackable) trackable).setCreatedAt(new Date());
                }
                addPendingImage();

                getEventBus().post(new TrackableTagsEvent(trackable));
                // Removing the sticky TrackableEvent keeps screens that register later from
                // receiving this entry again.
                getEventBus().removeStickyEvent(TrackableEvent.class);
                launchClearTask(MainActivity.class);
                finish();
                break;
        }
    }

    private boolean isOfflineBlocked() {
        return ((WaterTrackable) trackable).getId() != null && !getApp().isNetworkAvailable();
    }

    protected TrackableActivity asTrackableActivity() {
        return this;
    }
}
