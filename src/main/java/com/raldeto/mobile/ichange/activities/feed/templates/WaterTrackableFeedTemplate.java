/*
 * Supplies the feed row for a water-intake entry by overriding the hooks of FeedItemTemplate. The
 * title is built from the entry's amount, and the extra panel shows the total number of glasses
 * for today; the other hooks return constant resources and the details activity class.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.watertrackable.WaterTrackableDetailsActivity;
import com.raldeto.mobile.ichange.models.WaterTrackable;

public class WaterTrackableFeedTemplate extends FeedItemTemplate<WaterTrackable> {

    public WaterTrackableFeedTemplate(WaterTrackable trackable, AbstractAppActivity activity, View feed, ViewGroup parent) {
        super(trackable, activity, feed, parent);
    }

    @Override
    protected Class getTrackableDetailActivityClass() {
        return WaterTrackableDetailsActivity.class;
    }

    @Override
    protected int getDefaultImageResource() {
        return R.drawable.water_feed_placeholder;
    }

    @Override
    protected String getTitle() {
        // The amount is passed as a format argument into the glasses label resource, so the
        // resource decides how the number appears.
        return mActivity.getString(R.string.wtr_1_glasses_label, mTrackable.getAmount());
    }

    @Override
    protected int getPrimaryColor() {
        return R.color.blue;
    }

    @Override
    protected int getTitleBackgroundResource() {
        return R.drawable.badge_water_trackable;
    }

    @Override
    public int getDefaultTrackerIcon() {
        return R.string.fig_1_water_icon;
    }

    @Override
    protected void setupTrackableExtraView(ViewGroup parent) {
        View extraFrame = parent.findViewById(R.id.fig_1_extra_water_frameLayout);
        // The frame is looked up without a null check, so the row layout must contain it or this
        // line throws NullPointerException.
        extraFrame.setVisibility(View.VISIBLE);

        TextView glasses = (TextView) extraFrame.findViewById(R.id.fig_1_3_glasses_textView);
        Integer totalGlasses = 0;

        // A missing total shows as 0 rather than leaving the text empty.
        if (mTrackable.getTotalGlassesToday() != null) totalGlasses = mTrackable.getTotalGlassesToday();
        glasses.setText(totalGlasses.toString());
    }
}
