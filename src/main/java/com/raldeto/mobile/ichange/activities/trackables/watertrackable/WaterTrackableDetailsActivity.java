/*
 * Shows one water entry read-only. After the layout and title are set and postTrackableEvents
 * runs, onCreate casts the inherited trackable to WaterTrackable and fills in the photo or a water
 * placeholder, the glasses of this entry, the day's total and the linkified content text.
 * setupShowMenu builds the options menu.
 */
package com.raldeto.mobile.ichange.activities.trackables.watertrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.WaterTrackable;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

/**
 * Read-only water view; edits go to WaterTrackableEditActivity through getEditActivityClass.
 */
public class WaterTrackableDetailsActivity extends WaterTrackableActivity {

    @Override
    protected Object getSubscriber() {
        return asTrackableActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.water_trackable_details_activity);
        setTitle(R.string.water_trackable_details_activity_title);

        postTrackableEvents();

        TextView nameTextView = (TextView) findViewById(R.id.fig_1_title_textView);
        nameTextView.setText(this.getString(R.string.water).toUpperCase());

        ICImagePlaceholder imgView = (ICImagePlaceholder) findViewById(R.id.tr_imageView);
        String url = ((WaterTrackable) trackable).getImageFilename();
        // Without a photo the water placeholder of the feed card is shown.
        if (url != null) {
            imgView.showSquareImageUrl(url, 0);
        } else {
            imgView.showSquareImageResource(R.drawable.water_feed_placeholder);
        }

        // A missing amount or total shows as 0.
        int amount = ((WaterTrackable) trackable).getAmount() == null ? 0 : ((WaterTrackable) trackable).getAmount();
        // Each count fills a string resource with one number argument. For example, an amount of 2
        // and a total of 6 put 2 and 6 into the two labels.
        int totalGlasses = ((WaterTrackable) trackable).getTotalGlassesToday() == null ? 0 : ((WaterTrackable) trackable).getTotalGlassesToday();
        ((TextView) findViewById(R.id.wtr_2_glasses_label)).setText(getString(R.string.wtr_1_glasses_label, amount));
        ((TextView) findViewById(R.id.wtr_2_glasses_today_label)).setText(getString(R.string.wtr_1_glasses_today, totalGlasses));

        TextView tv = (TextView) findViewById(R.id.wtr_2_description);
        tv.setText(getContentText());
        linkifyText(tv);
    }

    /**
     * Returns the activity itself, which getSubscriber hands to the base class.
     */
    protected TrackableActivity asTrackableActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
    }

    @Override
    protected Class getEditActivityClass() {
        return WaterTrackableEditActivity.class;
    }

    /**
     * Returning true is needed for Android to show the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        setupShowMenu(menu);
        return true;
    }
}
