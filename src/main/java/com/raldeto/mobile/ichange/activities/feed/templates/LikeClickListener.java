package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.likes.LikeHolder;
import com.raldeto.mobile.ichange.likes.LikeItem;
import com.raldeto.mobile.ichange.models.Like;

/**
 * Listener for the like button
 */
class LikeClickListener implements View.OnClickListener {

     final FeedItemTemplate template;

    public LikeClickListener(FeedItemTemplate feedItemTemplate) {
        template=feedItemTemplate;
    }

    @Override
    public void onClick(View v) {
        if (template.mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) template.mActivity;
            boolean dropdownDismissed = mainActivity.dismissPopupIfShowing();
            if (dropdownDismissed) {
                // if the dropdown is visible, dismiss it and do nothing else
                return;
            }
        }

        // what changes depends on whether the like button already holds a like
        View likeView = template.vh.likeButton;
        // The tag holds the current like state, which update() set from the cache or from the data
        // source.
        Like like = (Like) likeView.getTag();

        if (like == null) {
            // create a new like instance
            Like newLike = new Like();
            newLike.setTrackable( template.mTrackable);
            // The liked id is set before updateLikeCount runs, because updateLikeIcon reads it to
            // choose the icon.
            template.mTrackable.setCurrentUserLiked(newLike.getId());

            LikeItem evt = new LikeItem(newLike);
            template.mActivity.getEventBus().post(evt);

            like = newLike;
        } else {
            // make sure internet is connected
            if (!template.mActivity.getApp().isNetworkAvailable()) {
                template.mActivity.showLongToast(template.mActivity.getResources().getString(R.string.error_connect_to_change_this));

                return;
            }
            // The liked id is cleared before the icon is redrawn, so the icon turns gray.
            template.mTrackable.setCurrentUserLiked(null);
            // unlike it
            LikeHolder likeHolder = new LikeHolder(like);
            template.mActivity.getEventBus().post(likeHolder);

            like = null;
        }
        // The tag is updated so that the next click takes the opposite branch.
        likeView.setTag(like);

        // update the UI
        template.updateLikeCount(like);
    }
}
