/*
 * Glide configuration module that registers no custom components and only makes decoded images
 * prefer 32-bit ARGB_8888 bitmaps, trading memory for full color and alpha.
 */
package com.raldeto.mobile.ichange.data.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class ICGlideModule implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }
}
