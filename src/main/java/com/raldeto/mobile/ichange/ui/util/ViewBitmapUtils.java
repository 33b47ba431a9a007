package com.raldeto.mobile.ichange.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Turns views into bitmaps and bitmaps into bytes for sharing.
 */
public class ViewBitmapUtils {

    /**
     * Draws a view that need not be attached to a window: it is measured at the screen width and
     * its own height, laid out, then drawn. Returns null when the view has no size.
     */
    public static Bitmap getBitmapFromView(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // The width is fixed to the screen width. The height is UNSPECIFIED, so the view takes all
        // the height it asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // This check comes after layout because createBitmap throws on a width or height of zero.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Compresses the bitmap to JPEG bytes; with recycle set, the bitmap is recycled afterwards.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is JPEG's highest. JPEG has no alpha channel, so transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (recycle) {
            // The bitmap is recycled only after compress has read its pixels. It cannot be drawn
            // again afterwards.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
