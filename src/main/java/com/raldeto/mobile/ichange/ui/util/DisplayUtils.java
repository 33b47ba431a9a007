package com.raldeto.mobile.ichange.ui.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density independent sizes to pixels for the current display.
 */
public class DisplayUtils {

    /**
     * For example 12 dp is 24 px at density 2; negative values stay negative.
     */
    public static int dpToPx(Context context, int dp) {
        // applyDimension gives a float and the cast drops the fraction: 3 dp at density 1.5 is
        // 4.5, so 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
