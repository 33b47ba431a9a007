/*
 * Fills the measurement share layout with the data point's label and image and the change since
 * the trackable's initial measurement. The change is shown as an absolute value in the user's unit
 * system, with an up or down arrow and a tag background chosen by the trend. A null response class
 * is passed to ShareView, so createView marks the view ready at once and bind receives a null
 * SyncSignal, which it does not read. All data comes from the trackable, the session user and the
 * app database.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.measurementtrackable.MeasurementFormatter;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.UnitConverter;
import com.raldeto.mobile.ichange.data.util.MeasurementTrendCalculator;
import com.raldeto.mobile.ichange.data.util.TrendCalculator;
import com.raldeto.mobile.ichange.events.SyncSignal;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.UnitSystem;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class MeasurementShareView extends ShareView<SyncSignal> {
    public MeasurementShareView(Activity activity, Trackable trackable) {
        super(activity, trackable, null);
    }

    @Override
    public ShareView self() {
        return this;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void bind(SyncSignal syncSignal) {
        final TextView progressLabelTextView = (TextView)view.findViewById(R.id.msrmt_progress_label);
        final TextView iconTextView = (TextView)view.findViewById(R.id.msrmt_progress_icon);
        final RelativeLayout tagLayout = (RelativeLayout)view.findViewById(R.id.msrmt_progress_layout);

        // get the unit of measure from the user's profile
        String unitOfMeasure = ((IChangeMobileApplication)activity.getApplicationContext())
                .getSession().getCurrentUser().getUnitsOfMeasure();

        // The data point is read first because its type drives the label, the measurement lookup
        // and the unit conversion below.
        final DataPoint dataPoint = trackable.getDataPoint();

        // Attaches the measurement definition found by type, which conversion and unit formatting
        // use later. With a null type, the data point keeps whatever measurement it already had.
        if (dataPoint.getType() != null) {
            dataPoint.setMeasurement(((IChangeMobileApplication)activity.getApplicationContext())
                    .getDatabase().findMeasurementByType(dataPoint.getType()));
        }

        MeasurementFormatter measurementFormatter = MeasurementFormatter.getInstance((IChangeMobileApplication)activity.getApplicationContext());
        String valueString = measurementFormatter.getLabelByName(dataPoint.getType());

        final TextView measurementValueTextView = (TextView)view.findViewById(R.id.msrmt_measurement_label);
        measurementValueTextView.setText(valueString);

        final ICImagePlaceholder icImagePlaceholder = (ICImagePlaceholder) view.findViewById(R.id.tr_imageView);
        final String imageUrl = trackable.getImageFilename();
        // Without a filename, the placeholder keeps what ShareView.loadImage put there during
        // createView.
        if(imageUrl != null)
            icImagePlaceholder.showSquareImageUrl(imageUrl,0);

        // With no initial measurement, the progress stays 0, and the label later reads "0.0"
        // followed by the unit.
        float progress = 0;
        if (trackable.getMeasurementInitial() != null) {
            float initial = trackable.getMeasurementInitial();
            iconTextView.setVisibility(View.VISIBLE);

            // For example, an initial 80.0 and a value of 77.5 give -2.5, shown later as 2.5. The
            // arrow and tag come from the trend calculator, not from this sign.
            progress = dataPoint.getValue() - initial;

            MeasurementTrendCalculator trendCalc = new MeasurementTrendCalculator(this.activity.getResources());
            TrendCalculator.Trend trend = trendCalc.calculateTrend(initial, dataPoint);
            TrendCalculator.Trend.Direction direction = trend.getDirection();
            TrendCalculator.Trend.Quality quality = trend.getQuality();

            // Any direction other than UP or DOWN hides the arrow.
            switch (direction) {
                case UP:
                    iconTextView.setText(this.activity.getString(R.string.msrmt_progress_up_icon));
                    break;
                case DOWN:
                    iconTextView.setText(this.activity.getString(R.string.msrmt_progress_down_icon));
                    break;
                default:
                    iconTextView.setVisibility(View.GONE);
            }

            // Any quality other than GOOD or BAD gets a transparent background.
            switch (quality) {
                case GOOD:
                    tagLayout.setBackgroundResource(R.drawable.tag_measurement_positive);
                    break;
                case BAD:
                    tagLayout.setBackgroundResource(R.drawable.tag_measurement_negative);
                    break;
                default:
                    tagLayout.setBackgroundResource(R.drawable.rounded_transparent);
            }

        }
        else {
            // hide the icon if there's no initial value
            iconTextView.setVisibility(View.GONE);
        }

        // The sign is dropped before conversion, so the displayed number is always a magnitude.
        progress = Math.abs(progress);
        UnitSystem.System uom;
        if (unitOfMeasure != null) {
            // valueOf needs the stored string to match a constant name exactly, otherwise it
            // throws IllegalArgumentException.
            uom = UnitSystem.System.valueOf(unitOfMeasure);
        }
        else {
            uom = UnitSystem.System.Metric;
        }

        // Only Imperial converts; any other system shows the difference in the unit it was
        // computed in.
        if (uom == UnitSystem.System.Imperial) {
            // if the unit of measure is imperial, convert progress to imperial
            progress = UnitConverter.convertMeasurement(dataPoint.getMeasurement(), UnitSystem.System.Imperial, progress);
        } else {
            progress = Math.abs(progress);
        }

        String measurementDisplay = measurementFormatter.formatValueWithUnit(dataPoint.getMeasurement(), uom);
        // One decimal place in the default locale, e.g. 2.54 becomes "2.5" followed by the unit
        // text, possibly with a comma as the separator.
        String progressStr = String.format("%.1f %s", Math.abs(progress), measurementDisplay);
        progressLabelTextView.setText(progressStr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_layout_trackable_measurement;
    }

    @Override
    public String getPostTypeName() {
        return activity.getString(R.string.share_post_type_measurement);
    }
}
