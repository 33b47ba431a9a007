/*
 * Opens a DatePickerFragment dialog, tagged "datePicker", on the profile-edit activity's fragment
 * manager whenever the view it is attached to is clicked; the activity attaches it to the birthday
 * field.
 */
package com.raldeto.mobile.ichange.activities.settings;

import android.app.DialogFragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.raldeto.mobile.ichange.ui.DatePickerFragment;

class DatePickerClickListener implements OnClickListener {
	final UserProfileEditActivity activity;

	DatePickerClickListener(UserProfileEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogFragment datePicked = new DatePickerFragment();
		datePicked.show(activity.getSelf().getFragmentManager(), "datePicker");
	}
}
