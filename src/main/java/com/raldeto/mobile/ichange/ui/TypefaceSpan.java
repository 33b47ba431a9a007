package com.raldeto.mobile.ichange.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.raldeto.mobile.ichange.ui.util.FontUtils;

/**
 * Span that draws its text in one of the app's fonts, named by its asset path.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public TypefaceSpan(Context context, String fontName) {
        // Resolved once, when the span is made.
        typeface = FontUtils.getTypeface(context, fontName);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Set for measuring as well as drawing, so widths match the glyphs drawn.
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
