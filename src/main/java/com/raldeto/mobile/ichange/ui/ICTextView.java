/*
 * TextView that sets its typeface from the font name at index 0 of StyleableAttrs.ICTextView,
 * falling back to the string resource open_sans_regular, and resolving the name through FontUtils.
 * The XML constructors apply the font; the code-only constructor keeps the platform default. In
 * the layout editor no font is applied.
 */
package com.raldeto.mobile.ichange.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.resources.StyleableAttrs;
import com.raldeto.mobile.ichange.ui.util.FontUtils;

public class ICTextView extends TextView {

    private final static String TAG = ICTextView.class.getName();
    private final int defaultStyle = 4;

    public ICTextView(Context context) {
        super(context);
    }

    public ICTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public ICTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(final Context context, AttributeSet attrs) {
        if (this.isInEditMode()) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ICTextView);
        // A missing attribute returns null, which selects the default font name.
        String fontFamily = ta.getString(0);
        if (fontFamily == null) {
            fontFamily = context.getString(R.string.open_sans_regular);
        }
        this.applyFont(context, fontFamily);
        ta.recycle();
    }

    /**
     * Returns true on every path, including in edit mode, where no typeface is set.
     */
    public boolean applyFont(Context context, String fontFamily) {
        if (this.isInEditMode()) {
            return true;
        }
        this.setTypeface(FontUtils.getTypeface(context, fontFamily));
        return true;
    }
    
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

}
