/*
 * Forwards taps on the share area to the share button, so the dialog receives that button, tagged
 * with the image view.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {

    final FeedItemTemplate template;

    public ShareButtonClickListener(FeedItemTemplate feedItemTemplate) {
        template=feedItemTemplate;
    }



    @Override
    public void onClick(View view) {
        template.vh.shareButton.performClick();
    }
}
