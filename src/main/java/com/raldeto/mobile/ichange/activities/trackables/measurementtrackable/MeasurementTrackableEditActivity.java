/*
 * Edits a measurement value or a measurement trackable. onCreate picks the mode. A sticky
 * MeasurementRow means "summary" and supplies the measurement. Otherwise "trackable" posts a
 * MeasurementKey, and the MeasurementMaps reply drives showMeasurement. showMeasurement fills
 * labels, starting and last values and progress, converting for Imperial users. Saving writes the
 * typed value into the data point. It then posts DataPointHolder, DataPointFlag or
 * TrackableTagsEvent depending on mode, editMode and trackability. MeasurementPlaceholder or
 * ErrorCarrier later close or report a DataPointHolder save.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.TrackableImageEditFragment;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.activities.trackables.measurementtrackable.MeasurementTrackableFragment.MeasurementRow;
import com.raldeto.mobile.ichange.data.store.UnitConverter;
import com.raldeto.mobile.ichange.data.util.MeasurementTrendCalculator;
import com.raldeto.mobile.ichange.data.util.TrendCalculator;
import com.raldeto.mobile.ichange.events.TrackableTagsEvent;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.measurements.DataPointFlag;
import com.raldeto.mobile.ichange.measurements.DataPointHolder;
import com.raldeto.mobile.ichange.measurements.ErrorCarrier;
import com.raldeto.mobile.ichange.measurements.MeasurementKey;
import com.raldeto.mobile.ichange.measurements.MeasurementMaps;
import com.raldeto.mobile.ichange.measurements.MeasurementPlaceholder;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.DataPoint.DataPointSummary;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.Measurement.TYPE;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.UnitSystem;
import com.raldeto.mobile.ichange.models.UnitSystem.System;
import com.raldeto.mobile.ichange.ui.ICTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Activity for editing a measurement trackable or a measurement value.
 */
public class MeasurementTrackableEditActivity extends MeasurementTrackableActivity implements View.OnClickListener, TrackableImageEditFragment.ImageListener {

   
	/**
	 * Either "summary" (opened with a MeasurementRow) or "trackable"; other code compares
	 * against these exact strings.
	 */
	private String mode;
	/**
	 * Set from the MeasurementRow in summary mode or from the MeasurementMaps reply in trackable
	 * mode; showMeasurement, bindDataPoint, updateTitles and onClick all dereference it, so it
	 * must be set before any of them run.
	 */
	private Measurement measurement;
	/**
	 * The point being edited; showMeasurement replaces a null with a new DataPoint, so onClick and
	 * the MeasurementPlaceholder handler have an object to fill after display.
	 */
	private DataPoint dataPoint;
	/**
	 * When Imperial, stored values are converted for display, and typed input is converted with
	 * System.Metric as target before saving.
	 */
	private UnitSystem.System unitSystem;
	private ICTextView progressText;
	private String unitsOfMeasure;
	private TextView unitLabel;
	private TextView measurementText;
	/**
	 * True unless a MeasurementRow says otherwise; trackable mode keeps the default.
	 */
	boolean isSummaryView = true;

	/**
	 * The subscriber is this activity itself (see getTrackableActivity), which holds the onEvent
	 * handlers below.
	 */
	@Override
	protected Object getSubscriber() {
		return getTrackableActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.measurement_trackable_edit_activity);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		measurementText = (TextView) findViewById(R.id.msrmt_measurement_edit);
		
		// default header
		addHeaderEntry();
		unitsOfMeasure = getApp().getSession().getCurrentUser().getUnitsOfMeasure();
		// A null setting falls back to Metric; any other value must name a System constant or
		// valueOf throws IllegalArgumentException.
		unitSystem = unitsOfMeasure != null ? System.valueOf(unitsOfMeasure) : System.Metric;
		unitLabel = (TextView) findViewById(R.id.msrmt_unit_label);
		imageEditFragment = (TrackableImageEditFragment) getSupportFragmentManager().findFragmentById(R.id.msrmt_1_edit_image_fragment);
	
		de.greenrobot.event.EventBus eventBus = getEventBus();
		// A sticky MeasurementRow on the bus selects summary mode; without one the activity edits
		// the trackable.
		MeasurementRow measurementSummary = eventBus.getStickyEvent(MeasurementRow.class);

		// in case we are coming from summary
		if (measurementSummary != null) {
			mode = "summary";
			// progressText was assigned by addHeaderEntry above, so that call must come first.
			progressText.setText(getString(R.string.msrmt_overall));
			measurement = measurementSummary.measurement;
			// With editMode false no data point is preloaded here, so showMeasurement creates a
			// fresh one.
			isSummaryView = measurementSummary.editMode;
			if(isSummaryView && measurementSummary.summary != null) {
				// Prefers the newest point and falls back to the starting one; with neither,
				// dataPoint stays null and a new point is created later.
				dataPoint = measurementSummary.summary.getLast() != null ? measurementSummary.summary.getLast()
						: measurementSummary.summary.getStarting();
			}
			// Removed once read, so a later launch without a row falls into trackable mode instead
			// of reusing this one.
			eventBus.removeStickyEvent(MeasurementRow.class);
			showMeasurement(measurementSummary.measurement, measurementSummary.summary);

		} else {
			mode = "trackable";
			progressText.setText(getString(R.string.msrmt_progress));
			// trackable edit - we need to load measurement
				if(((MeasurementTrackable) trackable).getId() != null) {
					// A saved trackable (non-null id) brings its own data point; an unsaved one
					// instead gets the current user as owner.
					dataPoint = ((MeasurementTrackable) trackable).getDataPoint();
				} else {
					((MeasurementTrackable) trackable).setUser(getApp().getSession().getCurrentUser());	
				}
				
				if(((MeasurementTrackable) trackable).getCreatedAtDate() == null) {
					((MeasurementTrackable) trackable).setCreatedAt(new Date());	
				}
				//get latest measurement for type
				String userId = getApp().getSession().getCurrentUser().getId();
				if(((MeasurementTrackable) trackable).getMeasurementType() != null) {
					// Requests the measurement maps for this type and user; the reply arrives in
					// onEventMainThread(MeasurementMaps). Without a measurement type nothing is
					// requested and the fields stay empty.
					getEventBus().post(new MeasurementKey(Measurement.TYPE.valueOf(((MeasurementTrackable) trackable).getMeasurementType()), userId));
				}
		}
	}

	/**
	 * Called on event received on MeasurementMaps
	 * 
	 * @param maps
	 *            - data holder
	 */
	public void onEventMainThread(MeasurementMaps maps) {

		Map<TYPE, DataPointSummary> summaries = maps.getSummaries();
		if (((MeasurementTrackable) trackable).getMeasurementType() != null)
		{
			// The measurement comes from the trackable's type, and its summary is looked up by the
			// measurement's own type string, which must name a TYPE constant or valueOf throws.
			measurement = maps.getMeasurements().get(
					Measurement.TYPE.valueOf(((MeasurementTrackable) trackable).getMeasurementType()));
			DataPointSummary dataPointSummary = summaries.get(Measurement.TYPE.valueOf(measurement
					.getType()));

			showMeasurement(measurement, dataPointSummary);
		}

	}

	/**
	 * Method used to display measurement in the view.
	 * 
	 * @param measurement
	 *            - measurement to be shown
	 * @param dataPointSummary
	 *            - summary data for the measurement
	 */
	private void showMeasurement(Measurement measurement, DataPointSummary dataPointSummary) {

		MeasurementFormatter formatter = MeasurementFormatter.getInstance(getApp());
		// Unit label for the user's unit system, or "" when no unit is found.
		String label = formatter.formatValue(measurement, unitsOfMeasure);
		unitLabel.setText(label);
		updateTitles();
		// check if the measurement is not trackable or we are coming from summary
		// and also we are not in tacking mode hide image interface
		if(!measurement.getTrackable() || (measurement.getTrackable() && mode.equals("summary") && isSummaryView)) {
			// Image and description inputs are hidden for non-trackable measurements and for
			// summary edits with editMode true; the measurements block then moves to the top with
			// no margins and the spacer sits below it.
			findViewById(R.id.msrmt_1_edit_image_fragment).setVisibility(View.GONE);
			findViewById(R.id.msrmt_add_description).setVisibility(View.GONE);
			//change margins layout
			RelativeLayout.LayoutParams progressViewLayoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.msrmt_1_measurements))
					.getLayoutParams();
			progressViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			// RelativeLayout.removeRule exists only from API 17; older versions clear the ABOVE
			// rule by setting its anchor to 0.
			if (Build.VERSION.SDK_INT >= 17) {
				progressViewLayoutParams.removeRule(RelativeLayout.ABOVE);
			} else {
				progressViewLayoutParams.addRule(RelativeLayout.ABOVE, 0);
			}

			progressViewLayoutParams.setMargins(0, 0, 0, 0);

			View spacerTable = findViewById(R.id.msrmt_spacer_table);
			spacerTable.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams spacerTableLayoutParams = (RelativeLayout.LayoutParams) spacerTable.getLayoutParams();
			spacerTableLayoutParams.addRule(RelativeLayout.BELOW, R.id.msrmt_1_measurements);
		}
		// if data point null means no measurements for current user
		if (dataPoint == null) {
			// Nothing to edit: a new point with a random UUID id gives save an object to fill, and
			// the input field stays empty.
			dataPoint = new DataPoint();
			dataPoint.setId(UUID.randomUUID().toString());
		} else {
			float valueInSystemUnit = dataPoint.getValue();
			// Only Imperial users see a converted value; the text shows one decimal, e.g. 72.46
			// displays as "72.5".
			float value =  unitSystem == System.Imperial ? UnitConverter.convertMeasurement(measurement, System.Imperial, valueInSystemUnit) : valueInSystemUnit;
			measurementText.setText(String.format("%.1f", value));
			getEventBus().removeStickyEvent(DataPoint.class);
			if(measurement.getTrackable() && mode.equals("trackable")) {
				// A trackable opened in trackable mode shows its value read-only; onClick then
				// skips rewriting the point because the field is disabled.
				measurementText.setEnabled(false);
			}
		}

		// Starting and last rows are filled only when a starting point exists.
		if (dataPointSummary != null && dataPointSummary.getStarting() != null) {

			// without a last measurement the starting one is used as the last
			if (dataPointSummary.getLast() == null) {
				// With only a starting point, the last row repeats it, so the getLast check below
				// always passes once a starting point exists.
				dataPointSummary.setLast(dataPointSummary.getStarting());
			}
			// if last and starting dataPoints exists
			bindDataPoint(dataPointSummary.getStarting(), (TextView) findViewById(R.id.msrmt_starting_value),
					(TextView) findViewById(R.id.msrmt_starting_date),
					(TextView) findViewById(R.id.msrmt_scale_start_icon));
			if (dataPointSummary.getLast() != null) {
				bindDataPoint(dataPointSummary.getLast(), (TextView) findViewById(R.id.msrmt_last_value),
						(TextView) findViewById(R.id.msrmt_last_date),
						(TextView) findViewById(R.id.msrmt_scale_icon));
			}
		}
		//checking if coming from summary view
		boolean fromSummary = mode.equals("summary") ? true : false;
		// progress view starts here
		if (dataPointSummary != null && dataPointSummary.getLast() != null && dataPointSummary.getStarting() != null
				&& ((dataPointSummary.getStarting() != null && fromSummary) || (dataPointSummary.getPrevious() != null && !fromSummary))) {
			
			// Summary mode measures progress from the starting point, trackable mode from the
			// previous one; the condition above requires that point to exist. E.g. starting 80.0
			// and last 77.5 give delta -2.5, shown as "2.5".
			float countedStartingValue = fromSummary ? dataPointSummary.getStarting().getValue() : dataPointSummary
					.getPrevious().getValue();
			float startingValue = unitSystem == System.Imperial ? UnitConverter.convertMeasurement(measurement,
					System.Imperial, countedStartingValue) : countedStartingValue;

			float currentValue = dataPointSummary.getLast().getValue();
			float lastValue = unitSystem == System.Imperial ? UnitConverter.convertMeasurement(measurement,
					System.Imperial, currentValue) : currentValue;

			// Set once from the last point's stored value, not the converted display value. When
			// progress can't be computed, the else branch sets 0f, which onClick treats as unset.
			if (((MeasurementTrackable) trackable).getMeasurementInitial() == null) {
				((MeasurementTrackable) trackable).setMeasurementInitial(dataPointSummary.getLast().getValue());
			}

			TextView progressIcon = (TextView) findViewById(R.id.msrmt_progress_icon);
			float delta = lastValue - startingValue;
			MeasurementTrendCalculator trendCalculator = new MeasurementTrendCalculator(getResources());
			// The trend uses the unconverted start value against the last point, so the arrow does
			// not depend on the display unit system or on the sign of delta.
			TrendCalculator.Trend trend = trendCalculator.calculateTrend(countedStartingValue, dataPointSummary.getLast());
			TrendCalculator.Trend.Direction direction = trend.getDirection();
			trend.getQuality();

			// Only UP and DOWN show an icon; any other direction leaves the icon as the layout
			// defines it.
			switch (direction) {
			case UP:
				progressIcon.setVisibility(View.VISIBLE);
				progressIcon.setText(getString(R.string.msrmt_progress_up_icon));
				break;
			case DOWN:
				progressIcon.setVisibility(View.VISIBLE);
				progressIcon.setText(getString(R.string.msrmt_progress_down_icon));
				break;
			default:
				break;
			}
			// Only the magnitude is shown; direction is carried by the icon.
			float progress = Math.abs(delta);
			((TextView) findViewById(R.id.msrmt_progress_value)).setText(String.format("%.1f", progress));
		} else if (((MeasurementTrackable) trackable).getMeasurementInitial() == null) {
			((MeasurementTrackable) trackable).setMeasurementInitial(0f);
		}
	}
	
	/**
	 * Method used to bind DataPoint view
	 * 
	 * @param dataPoint
	 *            - dataPoint model
	 * @param valueField
	 *            - valueField
	 * @param dateField
	 *            - dateField
	 * @param scaleIcon
	 *            - icon
	 */
	private void bindDataPoint(DataPoint dataPoint, TextView valueField, TextView dateField, TextView scaleIcon) {

		float countedValue = dataPoint.getValue();
		// Converts using the activity's measurement field, not the point's own type, so
		// measurement must already be set.
		float value = unitSystem == System.Imperial ? UnitConverter.convertMeasurement(measurement, System.Imperial,
				countedValue) : countedValue;
		if (scaleIcon != null) {
			// The scale icon shows only for SMART_SCALE points; a null source hides it, and a
			// source string that names no Source constant makes valueOf throw.
			if (dataPoint.getSource() != null && DataPoint.Source.valueOf(dataPoint.getSource()).equals(DataPoint.Source.SMART_SCALE)) {
				scaleIcon.setVisibility(View.VISIBLE);
			} else {
				scaleIcon.setVisibility(View.GONE);
			}
		}
		valueField.setText(String.format("%.1f", value));
		dateField.setText(dataPoint.getCaptureFormatedTime(getString(R.string.msrmt_capture_date_format)));
		
	}
	
	/**
	 * Method used to add header view to list
	 */
	private final void addHeaderEntry() {

		// Adds one list-entry row as a fixed header. Its progress text view is kept for onCreate,
		// and the header bar and both edit icons are hidden. Ids missing from the layout are
		// skipped.
		LinearLayout list = (LinearLayout) findViewById(R.id.msrmt_1_measurements);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent, so the row's root layout attributes are ignored and addView
		// gives it default LinearLayout params.
		View view = inflater.inflate(R.layout.measurement_list_entry, null);
		progressText = (ICTextView) view.findViewById(R.id.msmt_progress_text);
		
		int hiddenViews[] = { R.id.msrmt_header_bar, R.id.msrmt_edit_icon, R.id.msrmt_edit_starting_icon };
		int amount = hiddenViews.length;
		for (int i = 0; i < amount; i++) {
			View hiddenView = view.findViewById(hiddenViews[i]);
			if (hiddenView != null) {
				hiddenView.setVisibility(View.GONE);
			}
		}
		list.addView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscription follows the resume/pause pair, so the handlers below run only while the
		// activity is resumed.
		subscribeToEvents();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unsubscribeFromEvents();
	}

	protected TrackableActivity getTrackableActivity() {
		return this;
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	setupEditMenu(menu);
		// Delete is hidden only for summary-mode edits with editMode true.
		if(isSummaryView && mode.equals("summary")) {
			MenuItem item = menu.findItem(R.id.action_delete_trackable_changes);
			item.setVisible(false);
		}
		
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		de.greenrobot.event.EventBus eventBus = getEventBus();
		// Any menu item, including Up, drops the sticky TrackableEvent and closes without saving.
		eventBus.removeStickyEvent(TrackableEvent.class);
		finish();
		return true;
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
		case R.id.action_save_trackable_changes:
			
			// Editing a saved trackable (non-null id) needs the network; unsaved ones can be saved
			// offline.
			if(isOfflineEdit()) {
				showLongToast( getString(R.string.error_no_network));
				return;
			}
			
			//check for empty values
			if(TextUtils.isEmpty(measurementText.getText().toString())) {
				showLongToast(getString(R.string.msrmt_invalid_value));
				return;
			}
			
			Class<?> clazz = null;
			
			// A disabled field (read-only trackable value) leaves dataPoint untouched.
			if(measurementText.isEnabled()) {
				// update data point and save it
				dataPoint.setUserId(getApp().getSession().getCurrentUser().getId());
				dataPoint.setType(measurement.getType());
				float measurementInputValue;
				try {
					// Accepts a comma as decimal separator, e.g. "72,5" parses as 72.5, matching
					// locales where String.format wrote a comma.
					measurementInputValue = Float.valueOf(measurementText.getText().toString().replace(',', '.'));
				} catch (NumberFormatException e) {
					// A lone decimal point is no value, like an empty field.
					showLongToast(getString(R.string.msrmt_invalid_value));
					return;
				}
				// Imperial input is converted with Metric as target, so the point keeps the unit
				// the display code converts from.
				float result = unitSystem == System.Imperial ? UnitConverter.convertMeasurement(measurement,
						System.Metric, measurementInputValue) : measurementInputValue;
				dataPoint.setValue(result);
				dataPoint.setCaptureDate(Calendar.getInstance().getTime());
				dataPoint.setSource(DataPoint.Source.USER.toString());
				// Stays unsynced until a MeasurementPlaceholder event marks it synced.
				dataPoint.setSynced(false);
			}
			
			// Non-trackable measurements and summary edits with editMode true only post the point.
			// With editMode true a DataPointHolder is posted and the activity waits for
			// MeasurementPlaceholder or ErrorCarrier. Otherwise a DataPointFlag is posted and the
			// activity finishes with RESULT_OK.
			if (!measurement.getTrackable() || (mode.equals("summary") && isSummaryView)) {
				if (isSummaryView) {
					getEventBus().post(new DataPointHolder(dataPoint));
					return;
				} else {
					getEventBus().post(new DataPointFlag(dataPoint, true));
					clazz = null;
				}
			} else {
				// check if not in tracking mode in order save this values
				if(!isSummaryView) {
					((MeasurementTrackable) trackable).setMeasurementValue(dataPoint.getValue());
					((MeasurementTrackable) trackable).setMeasurementType(measurement.getType());
					((MeasurementTrackable) trackable).setMeasurementDataPoint(dataPoint.getId());
					// In the editMode false flow the trackable takes the point's value, type and
					// id; its initial value is filled only while still null.
					if(((MeasurementTrackable) trackable).getMeasurementInitial() == null) {
						((MeasurementTrackable) trackable).setMeasurementInitial(dataPoint.getValue());
					}
				}
				//check if new image should be upload with saving trackable
				addPendingImage();
				if (TextUtils.isEmpty(((MeasurementTrackable) trackable).getCreatedAtDate())) {
					((MeasurementTrackable) trackable).setCreatedAt(new Date());
				}
				// An initial value of 0 counts as unset, e.g. the 0f fallback from showMeasurement
				// becomes the saved value 72.5.
				if (((MeasurementTrackable) trackable).getMeasurementInitial() == 0.0f) {
					((MeasurementTrackable) trackable).setMeasurementInitial(dataPoint.getValue());
				}
				//do not sync data point in tracking mode
				if (!isSummaryView) {
					// The point is flagged only when editMode is false.
					getEventBus().post(new DataPointFlag(dataPoint, true));
				}
				getEventBus().post(new TrackableTagsEvent(trackable));
				// Trackable saves post a TrackableTagsEvent and return to MainActivity on a
				// cleared task.
				clazz = MainActivity.class;
			}
			// Sticky TrackableEvent and DataPoint are cleared on each path reaching here, before
			// leaving.
			getEventBus().removeStickyEvent(TrackableEvent.class);
			getEventBus().removeStickyEvent(DataPoint.class);
			if(clazz != null) {
				launchClearTask(clazz);	
			} else {
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.action_delete_trackable_changes:
			Class<?> intentClass;
			// check if trackable edit, delete it
			if (measurement.getTrackable() && ((MeasurementTrackable) trackable).getId() != null) {
				// Deleting a saved trackable needs the network and goes through showDeleteDialog;
				// the activity stays open in both cases.
				if(getApp().isNetworkAvailable()) {
					showDeleteDialog();	
				} else {	
					showLongToast(getString(R.string.error_please_connect_to_network_to_delete));
				}
				return;
			} else {
				//when we are in summary edit without measurement value and trackable we are
				//only flagging the entry therefore we return to summary
				if(!measurement.getTrackable().booleanValue() && mode.equals("summary")) { 
					// Otherwise nothing is deleted: a non-trackable summary edit returns to
					// MeasurementShowActivity, every other case to MainActivity.
					intentClass = MeasurementShowActivity.class;
				} else {
					intentClass = MainActivity.class;
				}
			}
			getEventBus().removeStickyEvent(TrackableEvent.class);
			launchClearTask(intentClass);
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
			break;
		}
	}

	/**
	 * Method used to update activity titles.
	 */
	private void updateTitles() {
		
		MeasurementFormatter formatter = MeasurementFormatter.getInstance(getApp());
		TextView measurementLabel = (TextView) findViewById(R.id.msrmt_measurement_label);
		TextView measurementsLabel = (TextView) findViewById(R.id.msrmt_measurements_label);
		
		// The "add" title appears only for an unsaved trackable with editMode false; every other
		// case reads "edit".
		if(((MeasurementTrackable) trackable).getId() == null && !isSummaryView) {
			setTitle(getString(R.string.msm_1_TITLE_add_measurement, formatter.getLabelByName(measurement.getType())));
		} else {
			setTitle(getString(R.string.msm_1_TITLE_edit_measurement, formatter.getLabelByName(measurement.getType())));
		}
		
		measurementsLabel.setText(formatter.getLabelByName(measurement.getType()).toUpperCase());
		measurementLabel.setText(formatter.getLabelByName(measurement.getType()));
	}
	
	private boolean isOfflineEdit() {
		// True only for a saved trackable while the network is unavailable.
		if(((MeasurementTrackable) trackable).getId() != null && !getApp().isNetworkAvailable()) {
			return true;
		}
		return false;
	}
	
	/**
	 * @see com.raldeto.mobile.ichange.activities.fragments.TrackableImageEditFragment.ImageListener#onImageShownChanged(boolean)
	 */	
	@Override
	public void onImageShownChanged(boolean hasAttachedImage) {
		if (hasAttachedImage) {
			// The spacer fills the gap only while no image is attached.
			findViewById(R.id.msrmt_spacer_table).setVisibility(View.GONE);
		} else {
			findViewById(R.id.msrmt_spacer_table).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called when a data point is being saved.
	 * 
	 * @param event
	 *            DataPointHolder
	 */
	public void onEvent(DataPointHolder event) {
		// Runs for the DataPointHolder this activity posts on save, showing the wait dialog until
		// MeasurementPlaceholder or ErrorCarrier hides it.
		showProgress(getString(R.string.wait));
	}
	
	/**
	 * Called on error occurred
	 * 
	 * @param errorCarrier
	 */
	public void onEvent(ErrorCarrier errorCarrier) {
		// Hides the wait dialog and shows the error as a toast; the activity stays open so the
		// user can save again.
		hideProgress();
		showLongToast(errorCarrier.getError().getMessage());
	}
	
	//must be public in order EventBus process it
	public void onEvent(MeasurementPlaceholder event) {
		hideProgress();
		// Save finished: the point is marked synced and posted again with the flag false. The
		// trackable reference is dropped, sticky events are cleared, and the activity closes with
		// RESULT_OK.
		dataPoint.setSynced(true);
		getEventBus().post(new DataPointFlag(dataPoint, false));
		trackable = null;
		getEventBus().removeStickyEvent(TrackableEvent.class);
		getEventBus().removeStickyEvent(DataPoint.class);
		setResult(Activity.RESULT_OK);
		finish();
	}
}
