package com.fortysevendeg.swipelistview;

/**
 * Stands in for SwipeListView's BaseSwipeListViewListener (no jar is available): the listener a
 * swipe list calls when a row's front or back view is tapped. It does nothing by itself;
 * subclasses override what they handle.
 */
public class BaseSwipeListViewListener {

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }
}
