/*
 * A text view whose constructors only pass through to ICTextView, with one setter added for the
 * displayed value.
 */
package com.raldeto.mobile.ichange.ui.summary;

import android.content.Context;
import android.util.AttributeSet;

import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * Circle on the summary bar that shows one daily value as text.
 */
public class ICSummaryCircleView extends ICTextView {

    public ICSummaryCircleView(Context context) {
        super(context);
    }

    public ICSummaryCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICSummaryCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the string exactly as given, so the caller formats the value.
     */
    public void setValueText(String value) {
        this.setText(value);
    }
}
