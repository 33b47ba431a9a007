/*
 * Builds the feed row for a body-measurement entry, with a title taken from the measurement type
 * and an extra panel that shows the change since the user's starting value. The constructor reads
 * the entry's data point, attaches its measurement definition from the session and picks the
 * title. setupTrackableExtraView later compares the data point value with the initial measurement,
 * shows a trend arrow and background, and writes the absolute difference in the user's unit
 * system. The other hooks return constant resources and the details activity class.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.measurementtrackable.MeasurementFormatter;
import com.raldeto.mobile.ichange.activities.trackables.measurementtrackable.MeasurementTrackableDetailsActivity;
import com.raldeto.mobile.ichange.data.store.UnitConverter;
import com.raldeto.mobile.ichange.data.util.MeasurementTrendCalculator;
import com.raldeto.mobile.ichange.data.util.TrendCalculator;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.UnitSystem;

public class MeasurementTrackableFeedTemplate extends FeedItemTemplate<MeasurementTrackable> {

    /**
     * Holds the data point's value at the time of construction, not the trackable's initial
     * measurement; the delta is computed from it.
     */
    float initialValue = 0;
    DataPoint dataPoint;

    /**
     * Field initializers run after the super constructor returns, so they depend on mActivity
     * already being set there.
     */
    private MeasurementFormatter formatter = MeasurementFormatter.getInstance(mActivity.getApp());
    private String title;
    /**
     * Read once per row, so a unit-system change in the session shows only in rows built after it.
     */
    private String unitSystemName = mActivity.getApp().getSession().getCurrentUser().getUnitsOfMeasure();

    public MeasurementTrackableFeedTemplate(MeasurementTrackable trackable, AbstractAppActivity activity, View feed, ViewGroup parent) {
        super(trackable, activity, feed, parent);

        dataPoint = trackable.getDataPoint();
        initialValue = dataPoint.getValue();

        // The measurement definition found for the type is needed later for unit conversion and
        // the unit text.
        if(dataPoint.getType() != null) {
            dataPoint.setMeasurement(mActivity.getSession().findMeasurementByType(dataPoint.getType()));
        }

        // Without a type the row gets a generic measurements title.
        if (dataPoint.getType() != null) {
               title = formatter.getLabelByName(dataPoint.getType());
        } else {
               title = activity.getString(R.string.msrmt_measurements);
        }
    }

    @Override
    protected Class getTrackableDetailActivityClass() {
        return MeasurementTrackableDetailsActivity.class;
    }

    @Override
    protected int getDefaultImageResource() {
        return R.drawable.measurement_feed_placeholder;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected int getPrimaryColor() {
        return R.color.light_blue_berry;
    }

    @Override
    protected int getTitleBackgroundResource() {
        return R.drawable.badge_measurement_trackable;
    }

    @Override
    public int getDefaultTrackerIcon() {
        return R.string.fig_1_measurement_icon;
    }

    @Override
    protected void setupTrackableExtraView(ViewGroup parent) {
        View extraFrame = parent.findViewById(R.id.fig_1_extra_measurement_frameLayout);

        TextView deltaIcon = (TextView) parent.findViewById(R.id.fig_1_1_delta_icon);
        LinearLayout deltaLayout = (LinearLayout) parent.findViewById(R.id.fig_1_1_delta_layout);
        TextView delta = (TextView) parent.findViewById(R.id.fig_1_1_delta_value_textView);

        float deltaValue = 0;

        // Without an initial measurement no arrow is shown and the delta stays 0, which is shown
        // as 0.0.
        if (mTrackable.getMeasurementInitial() != null) {
            deltaIcon.setVisibility(View.VISIBLE);

            float initValue = mTrackable.getMeasurementInitial();
            // For a data point of 72.5 and an initial measurement of 75, the delta is -2.5 and is
            // shown as 2.5 once the sign is dropped.
            deltaValue = (this.initialValue - initValue);

            MeasurementTrendCalculator calculator = new MeasurementTrendCalculator(mActivity.getResources());
            // Direction decides the arrow and quality decides the background, so the good or bad
            // judgement is left to the calculator for each measurement.
            TrendCalculator.Trend theTrend = calculator.calculateTrend(initValue, dataPoint);
            TrendCalculator.Trend.Direction direction = theTrend.getDirection();
            TrendCalculator.Trend.Quality quality = theTrend.getQuality();

            switch (direction) {
                case UP    : deltaIcon.setText(mActivity.getString(R.string.msrmt_progress_up_icon));   break;
                case DOWN  : deltaIcon.setText(mActivity.getString(R.string.msrmt_progress_down_icon)); break;
                // Any direction other than up or down hides the arrow.
                default    : deltaIcon.setVisibility(View.GONE); break;
            }

            switch (quality) {
                case GOOD  : deltaLayout.setBackgroundResource(R.drawable.tag_measurement_positive);  break;
                case BAD   : deltaLayout.setBackgroundResource(R.drawable.tag_measurement_negative);  break;
                default    : deltaLayout.setBackgroundResource(R.drawable.rounded_transparent);       break;
            }
        } else {
            deltaIcon.setVisibility(View.GONE);
        }

        // The sign is dropped here, so the shown number never says which way the value moved; only
        // the arrow does.
        deltaValue = Math.abs(deltaValue);

        UnitSystem.System system;

        if(null != this.unitSystemName) {
            // valueOf needs the stored name to match a constant exactly; any other text throws
            // IllegalArgumentException.
            system = UnitSystem.System.valueOf(this.unitSystemName);
        } else {
            system = UnitSystem.System.Metric;
        }

        if(system == UnitSystem.System.Imperial) {
            // Only imperial users get a conversion; other users see the delta as stored.
            deltaValue = UnitConverter.convertMeasurement(dataPoint.getMeasurement(), UnitSystem.System.Imperial, deltaValue);
        } else {
            deltaValue = Math.abs(deltaValue);
        }
        String units = formatter.formatValueWithUnit(dataPoint.getMeasurement(), system);
        // Shows one decimal place followed by the unit text, for example 2.5 and the unit; the
        // number is formatted with the device's default locale.
        delta.setText(String.format("%.1f %s", Math.abs(deltaValue), units));

        // The frame is made visible only if the row's layout contains it.
        if (extraFrame != null) {
            extraFrame.setVisibility(View.VISIBLE);
        }
    }
}
