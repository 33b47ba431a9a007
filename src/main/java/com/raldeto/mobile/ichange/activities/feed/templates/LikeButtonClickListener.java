/*
 * Forwards taps on the wider like area to the like button, so the button's own listener runs the
 * like or unlike logic.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;

class LikeButtonClickListener implements View.OnClickListener {
    final FeedItemTemplate template;

    public LikeButtonClickListener(FeedItemTemplate feedItemTemplate) {
        template=feedItemTemplate;
    }


    @Override
    public void onClick(View view) {
        template.vh.likeButton.performClick();

    }
}
