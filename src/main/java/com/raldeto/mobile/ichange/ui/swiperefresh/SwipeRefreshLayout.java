package com.raldeto.mobile.ichange.ui.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull to refresh container of the feeds; the support library layout under the app's name, so its
 * OnRefreshListener is reached as SwipeRefreshLayout.OnRefreshListener.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /**
     * The two-argument constructor is what lets the layout be inflated from XML with its
     * attributes.
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
