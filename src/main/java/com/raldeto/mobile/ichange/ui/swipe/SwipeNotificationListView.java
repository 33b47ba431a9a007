package com.raldeto.mobile.ichange.ui.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

/**
 * A ListView whose rows hold a front view over a back view. A horizontal drag on a row moves its
 * front view aside to uncover the back view; a tap is reported to the swipe listener as a tap on
 * the front view or, where the back view shows, on the back view. Footer rows are left alone.
 * Modes and actions are numbered as in SwipeListView: mode 0 none, 1 both, 2 right, 3 left;
 * action 0 reveal, 3 none.
 */
public class SwipeNotificationListView extends ListView {

    private final int backViewId;
    private final int frontViewId;
    /**
     * Smallest move, in pixels, that starts a swipe or a scroll; below it a touch is still a tap.
     */
    private final int touchSlop;

    private int swipeMode;
    private int swipeActionLeft;
    private int swipeActionRight;
    /**
     * How far, in pixels, an open row's front view is moved aside.
     */
    private int offsetLeft;
    private boolean closeAllItemsWhenMoveList;
    private BaseSwipeListViewListener swipeListViewListener;
    private SwipeRefreshLayout refreshLayout;

    // state of the current touch
    private float downX;
    private float downY;
    private float downTranslation;
    private int downPosition = INVALID_POSITION;
    private View downFrontView;
    private boolean swiping;
    private boolean scrolling;

    public SwipeNotificationListView(Context context, int backViewId, int frontViewId) {
        super(context);
        this.backViewId = backViewId;
        this.frontViewId = frontViewId;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public void setSwipeActionRight(int swipeActionRight) {
        this.swipeActionRight = swipeActionRight;
    }

    public void setOffsetLeft(int offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    public void setSwipeCloseAllItemsWhenMoveList(boolean closeAllItemsWhenMoveList) {
        this.closeAllItemsWhenMoveList = closeAllItemsWhenMoveList;
    }

    /**
     * The refresh layout is disabled while a row is dragged, so the drag does not start a refresh.
     */
    public void setRefreshSwipeListener(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Moves every visible front view back over its back view.
     */
    public void closeOpenedItems() {
        closeItemsExcept(null);
    }

    /**
     * keep may be null, and then every row closes; rows without a front view are skipped.
     */
    private void closeItemsExcept(View keep) {
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewById(frontViewId);
            if (front != null && front != keep) {
                front.setTranslationX(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                scrolling = false;
                downFrontView = null;
                downPosition = pointToPosition((int) downX, (int) downY);
                // Footer rows are excluded, so no front view is found and the touch stays a plain
                // list touch.
                if (downPosition != INVALID_POSITION && downPosition < getCount() - getFooterViewsCount()) {
                    // The child index is the position minus the first visible position, e.g.
                    // position 12 with 10 first visible is child 2.
                    downFrontView = getChildAt(downPosition - getFirstVisiblePosition()).findViewById(frontViewId);
                    // The drag continues from where the row already stands, so an open row can be
                    // dragged shut.
                    downTranslation = downFrontView == null ? 0 : downFrontView.getTranslationX();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!swiping && !scrolling) {
                    // A swipe needs a row, a move beyond the slop that is more sideways than down,
                    // and at least one allowed direction.
                    if (downFrontView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && minTranslation() < maxTranslation()) {
                        swiping = true;
                        closeItemsExcept(downFrontView);
                        if (refreshLayout != null) {
                            refreshLayout.setEnabled(false);
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // the list itself must not scroll, press or click for this touch
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > touchSlop) {
                        scrolling = true;
                        if (closeAllItemsWhenMoveList) {
                            closeOpenedItems();
                        }
                    }
                }
                if (swiping) {
                    // Clamped to the allowed range, e.g. offsetLeft 200 with only left allowed
                    // gives -200 to 0.
                    downFrontView.setTranslationX(Math.max(minTranslation(), Math.min(maxTranslation(), downTranslation + dx)));
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // a row dragged past half the offset stays open, otherwise it closes
                    float translation = downFrontView.getTranslationX();
                    // E.g. offsetLeft 200: released at -120 it snaps to -200, at -80 back to 0.
                    if (Math.abs(translation) > offsetLeft / 2f) {
                        downFrontView.setTranslationX(translation < 0 ? -offsetLeft : offsetLeft);
                    } else {
                        downFrontView.setTranslationX(0);
                    }
                    swiping = false;
                    // Re-enabled on up and on cancel alike, so a cancelled drag cannot leave
                    // refresh disabled.
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(true);
                    }
                    return true;
                }
                // A tap only: not after a scroll, and only on a row with a front view.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !scrolling
                        && downFrontView != null && swipeListViewListener != null) {
                    onTap(event.getX());
                }
                break;
        }
        // Touches that never became a swipe reach the list, so scrolling and item clicks still
        // work.
        return super.onTouchEvent(event);
    }

    /**
     * A tap outside the moved front view lands on the uncovered back view.
     */
    private void onTap(float x) {
        float translation = downFrontView.getTranslationX();
        View row = getChildAt(downPosition - getFirstVisiblePosition());
        // Edges of the moved front view in list coordinates: the row's left plus the front view's
        // own left, shifted by its translation.
        float left = row.getLeft() + downFrontView.getLeft() + translation;
        float right = row.getLeft() + downFrontView.getRight() + translation;
        if (translation != 0 && (x < left || x >= right) && row.findViewById(backViewId) != null) {
            swipeListViewListener.onClickBackView(downPosition);
        } else {
            swipeListViewListener.onClickFrontView(downPosition);
        }
    }

    /**
     * A drag to the left is allowed when the mode includes left and the left action reveals.
     */
    private float minTranslation() {
        // With mode 2 or action 3 the minimum is 0, so the row cannot move left at all.
        return (swipeMode == 1 || swipeMode == 3) && swipeActionLeft == 0 ? -offsetLeft : 0;
    }

    private float maxTranslation() {
        return (swipeMode == 1 || swipeMode == 2) && swipeActionRight == 0 ? offsetLeft : 0;
    }
}
