/*
 * Handles taps on a feed item's comment button by asking the owning template to post the item's
 * events and start the detail activity this listener was built with, unless the tap first closes a
 * showing popup.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;

import com.raldeto.mobile.ichange.activities.main.MainActivity;

/**
 * Listener for the comment button
 */
class CommentClickListener implements View.OnClickListener {
    final FeedItemTemplate template;
    final Class detailClass;

    public CommentClickListener( FeedItemTemplate tracableFeedItemTemplate, Class detailClass) {
        template = tracableFeedItemTemplate;
        this.detailClass = detailClass;
    }

    @Override
    public void onClick(View v) {
        // A tap that only closes the main activity's dropdown is consumed, so one tap never both
        // closes it and opens details.
        if (template.mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) template.mActivity;
            boolean dropdownDismissed = mainActivity.dismissPopupIfShowing();
            if (dropdownDismissed) {
                // if the dropdown is visible, dismiss it and do nothing else
                return;
            }
        }

        template.openDetailActivity(detailClass);
    }
}
