package com.raldeto.mobile.ichange.ui.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Web view that reports horizontal flings to a swipe delegate, so the page can be changed by
 * swiping left or right.
 */
public class ICSummaryWebView extends WebView {

    /**
     * Receives the direction of a horizontal fling; isLeft is true when the finger moved left.
     */
    public interface SwipeListener {
        public void onSwipe(boolean isLeft);
    }

    private GestureDetector gestureDetector;
    private SwipeListener swipeDelegate;

    public ICSummaryWebView(Context context) {
        super(context);
        this.setupView(context);
    }

    public ICSummaryWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupView(context);
    }

    public ICSummaryWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setupView(context);
    }

    private void setupView(Context context) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    public void setSwipeDelegate(SwipeListener swipeDelegate) {
        this.swipeDelegate = swipeDelegate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only watches. The event still goes to the web view, so scrolling and links
        // keep working.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * A fling counts as a swipe when it moves further sideways than up or down.
     */
    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The first event can be null when the detector missed the down event, so no swipe is
            // reported.
            if (e1 == null || e2 == null) {
                return false;
            }
            float deltaX = e2.getX() - e1.getX();
            float deltaY = e2.getY() - e1.getY();
            // A diagonal fling counts only if sideways wins; a tie, e.g. 40 across and 40 down, is
            // no swipe.
            if (Math.abs(deltaX) <= Math.abs(deltaY)) {
                return false;
            }
            // A delegate must be set before the first horizontal fling.
            swipeDelegate.onSwipe(deltaX < 0);
            return true;
        }
    }
}
