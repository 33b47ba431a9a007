package com.raldeto.mobile.ichange.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

import com.raldeto.mobile.ichange.ui.TypefaceSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's fonts from the assets once and applies them to text.
 */
public class FontUtils {

    /**
     * The cache is keyed by asset path. Entries are never removed, so each font is read from the
     * assets once per process.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    /**
     * Returns the font at the given asset path, loaded on first use.
     */
    public static synchronized Typeface getTypeface(Context context, String fontName) {
        // Because the method is synchronized, two threads cannot both miss the cache and load the
        // same font.
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * Returns the text spanned with the font that the string resource fontRes names.
     */
    public static CharSequence applyFont(String text, int fontRes, Context context) {
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole text; an empty text gets a span of length zero.
        spannable.setSpan(new TypefaceSpan(context, context.getString(fontRes)), 0, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static CharSequence applyFontToResource(int textRes, int fontRes, Context context) {
        return applyFont(context.getString(textRes), fontRes, context);
    }
}
