/*
 * Share view for status posts: it uses the status layout and is ready at once because its response
 * class is null. In bind, it hides the image placeholder when the trackable has no image filename
 * and ignores the SyncSignal argument.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.events.SyncSignal;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class StatusShareView extends ShareView<SyncSignal> {

    public StatusShareView(Activity activity, Trackable trackable) {
        super(activity, trackable, null);
    }

    @Override
    public ShareView self() {
        return StatusShareView.this;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void bind(SyncSignal signal) {
        ICImagePlaceholder icImagePlaceholder = (ICImagePlaceholder) view.findViewById(R.id.tr_imageView);
        if(trackable.getImageFilename() == null) {
            // The status layout must contain tr_imageView, or this dereferences null.
            icImagePlaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_layout_trackable_status;
    }

    @Override
    public String getPostTypeName() {
        return activity.getString(R.string.share_post_type_status);
    }
}
