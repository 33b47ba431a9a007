/*
 * Shows one status read-only. onCreate sets the layout, calls postTrackableEvents, then casts the
 * inherited trackable to StatusTrackable to fill the upper-cased title, the photo and the
 * linkified content text. The options menu comes from setupShowMenu.
 */
package com.raldeto.mobile.ichange.activities.trackables.statustrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

/**
 * Read-only status view; edits go to StatusTrackableEditActivity through getEditActivityClass.
 */
public class StatusTrackableDetailsActivity extends StatusTrackableActivity {

    @Override
    protected Object getSubscriber() {
        return asTrackableActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.status_trackable_details_activity);

        postTrackableEvents();

        TextView nameTextView = (TextView) findViewById(R.id.fig_1_title_textView);
        nameTextView.setText(this.getString(R.string.status).toUpperCase());

        // When there is no image filename the view is set to GONE, so it takes no space at all
        // rather than showing an empty square.
        ICImagePlaceholder imgView = (ICImagePlaceholder) findViewById(R.id.tr_imageView);
        String url = ((StatusTrackable) trackable).getImageFilename();
        if (url != null) {
            imgView.showSquareImageUrl(url, 0);
        } else {
            imgView.setVisibility(View.GONE);
        }

        TextView tv = (TextView) findViewById(R.id.sts_2_description);
        tv.setText(getContentText());
        setTitle(R.string.status_trackable_details_activity_title);
        linkifyText(tv);
    }

    protected TrackableActivity asTrackableActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
    }

    @Override
    protected Class getEditActivityClass() {
        return StatusTrackableEditActivity.class;
    }

    /**
     * Returning true is needed for Android to show the menu that setupShowMenu filled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        setupShowMenu(menu);
        return true;
    }
}
