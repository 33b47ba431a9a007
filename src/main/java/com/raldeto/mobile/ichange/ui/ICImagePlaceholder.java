/*
 * Compound view that inflates a text child and an image child and switches between them. Text
 * shows until one of the show methods displays an image. The XML constructors style the text from
 * StyleableAttrs.ICImagePlaceholder. The square variants set the image height to the screen width
 * in pixels, using the WindowManager captured at setup.
 */
package com.raldeto.mobile.ichange.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.resources.StyleableAttrs;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.ui.util.DisplayUtils;

public class ICImagePlaceholder extends RelativeLayout {

    private ICTextView textView;
    private ImageView imageView;
    private WindowManager windowManager;

    public ICImagePlaceholder(final Context context) {
        super(context);
        this.setupView(context);
    }

    /**
     * The XML constructors also apply attributes; the code-only constructor does not, so its text
     * keeps the layout's defaults.
     */
    public ICImagePlaceholder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupView(context);
        this.applyAttributes(context, attrs);
    }

    public ICImagePlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupView(context);
        this.applyAttributes(context, attrs);
    }

    private void setupView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        inflater.inflate(R.layout.ic_image_placeholder, this, true);
        this.textView = (ICTextView) findViewById(R.id.ic_placeHolder_TextView);
        this.imageView = (ImageView) findViewById(R.id.ic_placeHolder_ImageView);
    }

    private void applyAttributes(final Context context, AttributeSet attrs) {
        // Attributes are skipped in the layout editor, so the preview shows the inflated defaults.
        if (this.isInEditMode()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.ICImagePlaceholder);

        // Attributes are read by position: 0 is text, 1 size, 2 background, 3 colour, and 4 to 7
        // are the left, top, right and bottom paddings.
        String text = ta.getString(0);
        if (text != null) {
            this.setText(text);
        }

        // A size of 0 means unset. Other values go to TextView.setTextSize, which treats them as
        // sp.
        int textSize = ta.getInteger(1, 0);
        if (textSize != 0) {
            this.setTextSize(textSize);
        }

        // -1 marks a missing background resource.
        int textBackground = ta.getResourceId(2, -1);
        if (textBackground != -1) {
            this.setTextBackground(textBackground);
        }

        ColorStateList textColor = ta.getColorStateList(3);
        if (textColor != null) {
            this.setTextColor(textColor);
        }

        // Paddings are given in dp and default to 0. They are applied on every XML inflation, so
        // any missing side ends up with zero padding.
        int textLeftPadding = ta.getInteger(4, 0);
        int textTopPadding = ta.getInteger(5, 0);
        int textRightPadding = ta.getInteger(6, 0);
        int textBottomPadding = ta.getInteger(7, 0);
        this.setTextPadding(textLeftPadding, textTopPadding, textRightPadding, textBottomPadding);

        // Releases the TypedArray. Reading it after this call would be invalid.
        ta.recycle();
    }

    public void setText(final String text) {
        this.textView.setText(text);
    }

    public void setTextSize(final int textSize) {
        this.textView.setTextSize(textSize);
    }

    public void setTextBackground(final int backgroundResource) {
        this.textView.setBackgroundResource(backgroundResource);
    }

    public void setTextColor(final ColorStateList textColor) {
        this.textView.setTextColor(textColor);
    }

    /**
     * Each side is converted from dp to pixels through DisplayUtils before it is applied.
     */
    public void setTextPadding(final int left, final int top, final int right, final int bottom) {
        final Context context = this.getContext();
        final int leftPx = DisplayUtils.dpToPx(context, left);
        final int topPx = DisplayUtils.dpToPx(context, top);
        final int rightPx = DisplayUtils.dpToPx(context, right);
        final int bottomPx = DisplayUtils.dpToPx(context, bottom);
        this.textView.setPadding(leftPx, topPx, rightPx, bottomPx);
    }

    /**
     * The height is used as raw pixels with no dp conversion. This relies on the text view already
     * having layout params from inflation.
     */
    public void setTextViewHeight(int height) {
        final ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
        layoutParams.height = height;
        this.textView.setLayoutParams(layoutParams);
    }

    /**
     * Only the height changes: on a screen 1080 px wide the image becomes 1080 px tall, while its
     * width follows the layout.
     */
    public void showSquareImageResource(final int immageResource) {
        final Display display = this.windowManager.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        layoutParams.height = size.x;
        this.imageView.setLayoutParams(layoutParams);
        this.imageView.setImageResource(immageResource);
        this.setPlaceholderVisible(true);
    }

    public void showImageResource(final int immageResource) {
        this.imageView.setImageResource(immageResource);
        this.setPlaceholderVisible(true);
    }

    /**
     * With a null URL, the placeholder resource is set but visibility is not switched, so the text
     * stays visible if it was showing.
     */
    public void showSquareImageUrl(final String imageUrl, final int placeholderImageResource) {
        if (imageUrl != null) {
            final Display display = this.windowManager.getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
            layoutParams.height = size.x;
            this.imageView.setLayoutParams(layoutParams);
            ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, placeholderImageResource, imageView, "original");
            this.setPlaceholderVisible(true);
        } else {
            this.imageView.setImageResource(placeholderImageResource);
        }
    }

    /**
     * A null URL leaves both the image and visibility unchanged.
     */
    public void showImageUrl(final String imageUrl, final int placeholderImageResource) {
        if (imageUrl != null) {
            ImageLoader.getInstance().loadBitmapSync(imageUrl, placeholderImageResource, imageView, "original");
            this.setPlaceholderVisible(true);
        }
    }

    /**
     * In the shown code this is only ever called with true.
     */
    private void setPlaceholderVisible(boolean imageVisible) {
        if (imageVisible) {
            this.textView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.VISIBLE);
        } else {
            this.textView.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.GONE);
        }
    }

    public ICTextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
