package com.raldeto.mobile.ichange.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.raldeto.mobile.ichange.events.DateEvent;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

/**
 * Date picker dialog that opens on today's date and posts the picked date as a sticky DateEvent.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, as DatePickerDialog expects, so no conversion is needed.
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so the posted date is local midnight, not the current
        // time of day.
        calendar.clear();
        calendar.set(year, month, day);
        // Sticky, so the date is still there when the form is saved.
        EventBus.getDefault().postSticky(new DateEvent(calendar.getTime()));
    }
}
