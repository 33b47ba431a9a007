/*
 * Read-only view of a saved check-in. It shows an uppercased check-in heading, the photo when one
 * exists and the linkified description, and it names CheckinTrackableEditActivity as its edit
 * screen.
 */
package com.raldeto.mobile.ichange.activities.trackables.checkintrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class CheckinTrackableDetailActivity extends CheckinTrackableActivity {

    @Override
    protected Object getSubscriber() {
        return asTrackableActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkin_trackable_detail_activity);

        postTrackableEvents();

        TextView nameTextView = (TextView) findViewById(R.id.fig_1_title_textView);
        nameTextView.setText(this.getString(R.string.checkin).toUpperCase());

        ICImagePlaceholder imgView = (ICImagePlaceholder) findViewById(R.id.tr_imageView);
        String url = ((CheckinTrackable) trackable).getImageFilename();
        if (url != null) {
            imgView.showSquareImageUrl(url, 0);
        } else {
            // Without a photo the image view is removed from the layout rather than showing a
            // placeholder, unlike the challenge details screen.
            imgView.setVisibility(View.GONE);
        }

        TextView tv = (TextView) findViewById(R.id.sts_2_description);
        tv.setText(getContentText());
        setTitle(R.string.ckin_2_TITLE_details);
        linkifyText(tv);

    }

    protected TrackableActivity asTrackableActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {

        // Only forwards to the inherited handler; this screen adds no click cases of its own.
        super.onClick(v);
    }

    @Override
    protected Class getEditActivityClass() {
        return CheckinTrackableEditActivity.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The shared show menu is set up here, so this screen, unlike the challenge details,
        // exposes menu actions.
        setupShowMenu(menu);
        return true;
    }

}
