/*
 * Adapts a list of MeasurementRow entries for a list view. getCount, getItem and getEntry all read
 * the list passed to the constructor. getView passes each row, the activity context, convertView
 * and parent to a MeasurementEntryViewBinder and returns the binder's view.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.measurementtrackable.MeasurementTrackableFragment.MeasurementRow;

import java.util.List;

/**
 * Lists MeasurementRow entries. The context must be an AbstractAppActivity, or getView throws
 * ClassCastException.
 */
public class MeasurementEntryAdapter extends ArrayAdapter {

	private List<MeasurementRow> entries;

	/**
	 * @see android.widget.ArrayAdapter#getItem(int)
	 * 
	 */
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public MeasurementEntryAdapter(Context context, int resource, List entries) {
		super(context, resource, entries);
		// getCount and getEntry read this field, so the raw List must hold only MeasurementRow
		// objects.
		this.entries = entries;

	}

	@Override
	public int getCount() {
		return entries.size();
	}

	public MeasurementRow getEntry(int position) {
		// Throws IndexOutOfBoundsException for a position outside 0 to size-1.
		return entries.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeasurementRow measurementSummary = getEntry(position);
		MeasurementEntryViewBinder binder = new MeasurementEntryViewBinder(measurementSummary,
				(AbstractAppActivity) getContext(), convertView, parent);
		return binder.getView();
	}
}
