package com.raldeto.mobile.ichange.ui;

import android.app.DialogFragment;

/**
 * Receives the outcome of a dialog: the positive button or the negative one. The dialog is passed
 * back so the receiver can read from it and dismiss it.
 */
public interface DialogResultListener {

    /**
     * The same dialog instance is passed, so it can be cast to read its fields.
     */
    public void onDialogPositive(DialogFragment dialog);

    public void onDialogNegative(DialogFragment dialog);
}
