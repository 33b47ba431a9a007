/*
 * Share card for a check-in that supplies only its layout and post type name: bind ignores its
 * Void argument, onPrepare does nothing and no event class is passed to ShareView.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.Trackable;

public class CheckinSharePost extends ShareView<Void> {

    public CheckinSharePost(Activity activity, Trackable trackable) {
        super(activity, trackable, null);
    }

    @Override
    public ShareView self() {
        return this;
    }

    @Override
    public void bind(Void event) {
        //nothing to do here...
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_layout_trackable_checkin;
    }

    @Override
    public String getPostTypeName() {
        return activity.getString(R.string.share_post_type_checkin);
    }
}
