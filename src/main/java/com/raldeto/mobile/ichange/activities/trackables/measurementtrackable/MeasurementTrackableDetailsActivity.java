/*
 * Displays a saved measurement entry. onCreate attaches the measurement definition to the
 * trackable's data point by its type, titles the screen with the measurement label, and shows the
 * optional image and the linkified text. It then computes the change from the initial value: a
 * MeasurementTrendCalculator picks the arrow and the good or bad background. The size of the
 * change is converted for imperial users and printed with one decimal and a unit label.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.data.store.UnitConverter;
import com.raldeto.mobile.ichange.data.util.MeasurementTrendCalculator;
import com.raldeto.mobile.ichange.data.util.TrendCalculator;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.UnitSystem;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class MeasurementTrackableDetailsActivity extends MeasurementTrackableActivity {

    @Override
    protected Object getSubscriber() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measurement_trackable_details_activity);
        postTrackableEvents();

        TextView progressTextView = (TextView) findViewById(R.id.msrmt_progress_label);
        TextView progressTrendView = (TextView) findViewById(R.id.msrmt_progress_icon);
        RelativeLayout progressView = (RelativeLayout) findViewById(R.id.msrmt_progress_layout);

        // This may be null, in which case metric is used further down.
        String unitsOfMeasure = getApp().getSession().getCurrentUser().getUnitsOfMeasure();

        final DataPoint dataPoint = ((MeasurementTrackable) trackable).getDataPoint();
        // The measurement is attached only when the point has a type. Later calls pass
        // dataPoint.getMeasurement() whatever it holds.
        if (dataPoint.getType() != null) {
            dataPoint.setMeasurement(getSession().findMeasurementByType(dataPoint.getType()));
        }
        final MeasurementFormatter measurementFormatter = MeasurementFormatter.getInstance(getApp());
        String measurementLabel = measurementFormatter.getLabelByName(dataPoint.getType());
        ((TextView) findViewById(R.id.msrmt_measurement_label)).setText(measurementLabel);
        setTitle(getString(R.string.msrmt_details, measurementLabel).toUpperCase());

        ICImagePlaceholder imagePlaceholderView = (ICImagePlaceholder) findViewById(R.id.tr_imageView);
        // A missing image leaves the placeholder visible here. When there is an image, its padding
        // is cleared.
        String imageFilename = ((MeasurementTrackable) trackable).getImageFilename();
        if (imageFilename != null) {
            imagePlaceholderView.showSquareImageUrl(imageFilename, 0);
            imagePlaceholderView.setPadding(0, 0, 0, 0);
        }

        TextView descriptionTextView = (TextView) findViewById(R.id.msrmt_description);
        descriptionTextView.setText(getContentText());

        linkifyText(descriptionTextView);

        float measurementValue = dataPoint.getValue();
        float progress = 0f;
        // Without an initial value there is no baseline: progress stays 0 and the arrow is hidden.
        // In metric, the label then prints 0.0 and the unit.
        if (((MeasurementTrackable) trackable).getMeasurementInitial() != null) {
            float measurementInitialValue = ((MeasurementTrackable) trackable).getMeasurementInitial();
            // This is a signed difference. For example, a current value of 72.5 and an initial
            // value of 75 give -2.5. The sign is dropped later, and the arrow shows the direction
            // instead.
            progress = measurementValue - measurementInitialValue;
            progressTrendView.setVisibility(View.VISIBLE);

            MeasurementTrendCalculator trendCalculator = new MeasurementTrendCalculator(getResources());

            TrendCalculator.Trend trend = trendCalculator.calculateTrend(measurementInitialValue, dataPoint);
            TrendCalculator.Trend.Direction direction = trend.getDirection();
            TrendCalculator.Trend.Quality quality = trend.getQuality();

            // Any direction other than UP or DOWN hides the arrow instead of showing an icon.
            switch (direction) {
                case UP: {
                    progressTrendView.setText(getString(R.string.msrmt_progress_up_icon));
                    break;
                }
                case DOWN: {
                    progressTrendView.setText(getString(R.string.msrmt_progress_down_icon));
                    break;
                }
                default: {
                    progressTrendView.setVisibility(View.GONE);
                }
            }

            // The background is chosen from quality alone, independently of direction. Anything
            // other than GOOD or BAD gets a transparent background.
            switch (quality) {
                case GOOD: {
                    progressView.setBackgroundResource(R.drawable.tag_measurement_positive);
                    break;
                }
                case BAD: {
                    progressView.setBackgroundResource(R.drawable.tag_measurement_negative);
                    break;
                }
                default: {
                    progressView.setBackgroundResource(R.drawable.rounded_transparent);
                    break;
                }
            }
        } else {
            progressTrendView.setVisibility(View.GONE);
        }

        // Only the magnitude is shown; for example, -2.5 becomes 2.5.
        progress = Math.abs(progress);
        // Enum valueOf throws IllegalArgumentException if the stored string is not exactly the
        // name of a System constant.
        final UnitSystem.System unitSystem = unitsOfMeasure != null ? UnitSystem.System.valueOf(unitsOfMeasure) : UnitSystem.System.Metric;
        float progressFoo;
        // For imperial users, the difference is converted through UnitConverter for this
        // measurement. The metric branch uses the magnitude unchanged.
        if (unitSystem == UnitSystem.System.Imperial) {
            progressFoo = UnitConverter.convertMeasurement(dataPoint.getMeasurement(), UnitSystem.System.Imperial, progress);
        } else {
            progressFoo = Math.abs(progress);
        }
        String labelValue = measurementFormatter.formatValueWithUnit(dataPoint.getMeasurement(), unitSystem);
        // %.1f rounds to one decimal in the default locale. For example, 2.54 prints as 2.5
        // followed by the unit label for the chosen system.
        progressTextView.setText(String.format("%.1f %s", Math.abs(progressFoo), labelValue));
    }

    protected TrackableActivity getActivity() {
        return this;
    }

    @Override
    protected Class getEditActivityClass() {
        return MeasurementTrackableEditActivity.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupShowMenu(menu);
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
