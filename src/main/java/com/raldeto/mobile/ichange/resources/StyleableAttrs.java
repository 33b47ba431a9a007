package com.raldeto.mobile.ichange.resources;

import com.raldeto.mobile.ichange.R;

/**
 * The attribute arrays the custom views read with obtainStyledAttributes, by index in
 * declaration order (res/values/attrs.xml).
 */
public class StyleableAttrs {

    /**
     * This is a reference to the generated array, not a copy, so writing to it would change
     * R.styleable too.
     */
    public static final int[] ICTextView = R.styleable.ICTextView;

    public static final int[] ICImagePlaceholder = R.styleable.ICImagePlaceholder;
}
