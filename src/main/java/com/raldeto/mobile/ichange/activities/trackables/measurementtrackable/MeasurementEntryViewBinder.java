/*
 * Builds or reuses the view for one measurement list entry. The constructor reads the current
 * user's unit system, falling back to Metric when none is set. It then inflates the layout and
 * caches a view holder in the view's tag, or takes the holder from a recycled view. bindRow resets
 * the progress widgets, and populateRow fills in the title, the starting and last values, the
 * scale icons, the button tags and clickability, and the progress amount and arrow. Button clicks
 * go to a shared EntryClickListener, which reads this binder's activity field.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.data.store.UnitConverter;
import com.raldeto.mobile.ichange.data.util.MeasurementTrendCalculator;
import com.raldeto.mobile.ichange.data.util.TrendCalculator;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.UnitSystem;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICTextView;

public class MeasurementEntryViewBinder {

    /**
     * Caches the child views looked up once at inflation, so a recycled row skips the findViewById
     * calls.
     */
    private class EntryViewHolder {
        public View rootView;
        public TextView titleText;
        public LinearLayout valuesLayout;
        public TextView startingValueText;
        public TextView startingDateText;
        public TextView lastValueText;
        public TextView lastDateText;

        public ICTextView addButton;

        public ICTextView editStartingIcon;
        public LinearLayout editStartingButton;

        public ICTextView editIcon;
        public LinearLayout editButton;

        public TextView progressIcon;
        public TextView progressValueText;
        public TextView progressText;

        public TextView scaleStartIcon;
        public TextView scaleIcon;
        public View progressLayout;
    }

    private EntryViewHolder holder;
    /**
     * One listener per binder, but it is only attached when this binder inflates a new view, so a
     * recycled view keeps the listener of the binder that created it.
     */
    private View.OnClickListener clickListener = new EntryClickListener(this);
    private MeasurementTrackableFragment.MeasurementRow row;
    private UnitSystem.System unitSystem;
    private MeasurementFormatter trackableHelper;
    /**
     * Package-private so that EntryClickListener can reach the activity to start screens and post
     * events.
     */
    AbstractAppActivity activity;

    public MeasurementEntryViewBinder(final MeasurementTrackableFragment.MeasurementRow row, AbstractAppActivity activity, View view, ViewGroup parent){
        this.row = row;
        this.activity = activity;

        User user = activity.getApp().getSession().getCurrentUser();
        // valueOf requires the stored string to match an enum constant name exactly, otherwise it
        // throws IllegalArgumentException. A null value selects Metric.
        unitSystem = user.getUnitsOfMeasure() != null ? UnitSystem.System.valueOf(user.getUnitsOfMeasure()) : UnitSystem.System.Metric;
        trackableHelper = MeasurementFormatter.getInstance(activity.getApp());
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(
                android.content.Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            // attachToRoot is false, so the list view adds the returned view itself.
            view = inflater.inflate(R.layout.measurement_list_entry, parent, false);
            holder = new EntryViewHolder();
            holder.rootView = view;
            holder.titleText = (TextView)view.findViewById(R.id.msrmt_measurement_title);
            holder.valuesLayout = (LinearLayout)view.findViewById(R.id.msrmt_values_layout);
            holder.startingValueText = (TextView)view.findViewById(R.id.msrmt_starting_value);
            holder.startingDateText = (TextView)view.findViewById(R.id.msrmt_starting_date);
            holder.lastValueText = (TextView)view.findViewById(R.id.msrmt_last_value);
            holder.lastDateText = (TextView)view.findViewById(R.id.msrmt_last_date);

            holder.addButton = (ICTextView)view.findViewById(R.id.msrmt_add_measurement_btn);
            holder.addButton.setOnClickListener(clickListener);
            holder.editStartingIcon = (ICTextView)view.findViewById(R.id.msrmt_edit_starting_icon);
            holder.editStartingButton = (LinearLayout)view.findViewById(R.id.msrmt_edit_starting_button);
            holder.editStartingButton.setOnClickListener(clickListener);

            holder.editIcon = (ICTextView)view.findViewById(R.id.msrmt_edit_icon);
            holder.editButton = (LinearLayout)view.findViewById(R.id.msrmt_edit_button);
            holder.editButton.setOnClickListener(clickListener);

            holder.progressIcon = (TextView)view.findViewById(R.id.msrmt_progress_icon);
            holder.progressValueText = (TextView)view.findViewById(R.id.msrmt_progress_value);
            holder.progressText = (ICTextView)view.findViewById(R.id.msmt_progress_text);

            holder.scaleIcon = (TextView)view.findViewById(R.id.msrmt_scale_icon);
            holder.scaleStartIcon = (TextView)view.findViewById(R.id.msrmt_scale_start_icon);

            holder.progressLayout = view.findViewById(R.id.msrmt_progress_layout);

            view.setTag(holder);
        } else {
            // A recycled view already holds its holder in the tag, so no lookups are repeated.
            holder = (EntryViewHolder)view.getTag();
        }

        // Reset must run before populating. A recycled view may still show a previous row's arrow,
        // progress value or scale icons, and populateRow leaves them untouched when the row has no
        // summary or lacks a start or last point.
        bindRow(holder);
        populateRow(row);
    }

    private void bindRow(EntryViewHolder holder) {
        holder.progressLayout.setBackgroundResource(R.color.mbp_1_progress_box_color);
        holder.progressIcon.setVisibility(View.INVISIBLE);
        holder.progressValueText.setText("");
        holder.scaleIcon.setVisibility(View.GONE);
        holder.scaleStartIcon.setVisibility(View.GONE);
    }

    /**
     * Returns either the newly inflated view or the recycled view passed to the constructor.
     */
    public View getView() {
        return holder.rootView;
    }

    /**
     * Values are shown in the user's unit system. The stored value is converted only for Imperial,
     * then formatted with one decimal. For example, 72.46 becomes "72.5", with the separator set
     * by the default locale.
     */
    private void populateRow(MeasurementTrackableFragment.MeasurementRow row){
        float lastValue = 0;
        float startValue = 0;
        DataPoint last = null;
        DataPoint start = null;
        // An empty unit text gives a bare label. Otherwise the unit is appended in parentheses,
        // for example label "Waist" with unit "in" gives "Waist (in)".
        String measurementUnit = trackableHelper.formatValueWithUnit(row.measurement, unitSystem);

        if (row.overall) {
            holder.progressText.setText(activity.getString(R.string.msrmt_overall));
        } else {
            holder.progressText.setText(activity.getString(R.string.msrmt_progress));
        }

        if (measurementUnit.isEmpty()) {
            holder.titleText.setText(row.label);
        } else {
            holder.titleText.setText(row.label + " (" + measurementUnit + ")");
        }
        // Without a summary the value area is hidden, and start and last stay null. This disables
        // both edit buttons below and skips the progress section.
        if (row.summary != null) {
            holder.valuesLayout.setVisibility(View.VISIBLE);
            if (row.summary.getStarting() != null) {
                trackableHelper.formatValueWithUnit(row.summary.getStarting().getMeasurement(), unitSystem);
                start = row.summary.getStarting();
                startValue = start.getValue();
                if(unitSystem == UnitSystem.System.Imperial) {
                    startValue = UnitConverter.convertMeasurement(start.getMeasurement(), UnitSystem.System.Imperial, startValue);
                }
                holder.startingValueText.setText(String.format("%.1f", startValue));
                holder.startingDateText.setText(start.getCaptureFormatedTime(activity.getString(R.string.msrmt_capture_date_format)));
                if(holder.scaleStartIcon != null) {
                    // The scale icon appears only when the point's source string names
                    // SMART_SCALE. A null source hides it.
                    if (start.getSource() != null && DataPoint.Source.valueOf(start.getSource()).equals(DataPoint.Source.SMART_SCALE)) {
                        holder.scaleStartIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.scaleStartIcon.setVisibility(View.GONE);
                    }
                }
            }

            // The last point is handled like the starting one: converted for Imperial, flagged
            // with the scale icon, and shown with its capture date.
            last = row.summary.getLast();
            lastValue = last.getValue();
            if(unitSystem == UnitSystem.System.Imperial){
                lastValue = UnitConverter.convertMeasurement(last.getMeasurement(), UnitSystem.System.Imperial, lastValue);
            }

            if(holder.scaleIcon != null) {
                if (last.getSource() != null && DataPoint.Source.valueOf(last.getSource()).equals(DataPoint.Source.SMART_SCALE)) {
                    holder.scaleIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.scaleIcon.setVisibility(View.GONE);
                }
            }

            holder.lastValueText.setText(String.format("%.1f", lastValue));
            holder.lastDateText.setText(last.getCaptureFormatedTime(activity.getString(R.string.msrmt_capture_date_format)));
        } else {
            holder.valuesLayout.setVisibility(View.GONE);
        }

        holder.addButton.setClickable(true);
        holder.addButton.setTag(row);

        // Editing is disabled when there is no last point, or when the summary holds only a
        // starting weight point. In that second case the starting point is changed through the
        // starting-value button instead. The tag is set either way so a later click still finds
        // the row.
        if (last == null || (row.summary.isOnlyStarting() && last.getTypeEnum() == Measurement.TYPE.weight)) {
            holder.editButton.setClickable(false);
            holder.editButton.setTag(row);
            holder.editIcon.setVisibility(View.GONE);
        } else {
            holder.editButton.setClickable(true);
            holder.editButton.setTag(row);
            holder.editIcon.setVisibility(View.VISIBLE);
        }

        // The starting-value button is active only for a weight starting point. For other types,
        // or with no starting point, its icon is hidden and it cannot be clicked.
        if (start != null && start.getTypeEnum() == Measurement.TYPE.weight) {
            holder.editStartingButton.setClickable(true);
            holder.editStartingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.editStartingIcon.setVisibility(View.GONE);
            holder.editStartingButton.setClickable(false);
        }

        // Progress needs both a starting and a last point. Otherwise the reset values from bindRow
        // remain.
        if (row.summary == null || row.summary.getLast() == null || row.summary.getStarting() == null) {
            return;
        }


        // The difference uses the displayed, possibly converted values. For example, start 80.0
        // and last 77.5 give -2.5.
        float progress = lastValue - startValue;
        MeasurementTrendCalculator trendCalculator = new MeasurementTrendCalculator(activity.getResources());
        // The trend compares the stored (metric) start value with the stored last data point.
        TrendCalculator.Trend trend = trendCalculator.calculateTrend(start.getValue(), row.summary.getLast());
        TrendCalculator.Trend.Direction danceMove = trend.getDirection();
        TrendCalculator.Trend.Quality trendResult = trend.getQuality();

        // Only UP and DOWN show an arrow. Any other direction leaves the arrow invisible from
        // bindRow.
        switch (danceMove) {
            case UP:
                holder.progressIcon.setVisibility(View.VISIBLE);
                holder.progressIcon.setText(activity.getString(R.string.msrmt_progress_up_icon));
                break;
            case DOWN:
                holder.progressIcon.setVisibility(View.VISIBLE);
                holder.progressIcon.setText(activity.getString(R.string.msrmt_progress_down_icon));
                break;
        }

        switch (trendResult) {
            case GOOD:
                holder.progressLayout.setBackgroundResource(R.color.mbp_1_progress_box_color);
                break;
            case BAD:
                holder.progressLayout.setBackgroundResource(R.color.mbp_1_progress_box_color);
                break;
        }
        // The sign is dropped because the arrow shows direction, so -2.5 is displayed as "2.5".
        progress = Math.abs(progress);
        holder.progressValueText.setText(String.format("%.1f", progress));
    }
}
