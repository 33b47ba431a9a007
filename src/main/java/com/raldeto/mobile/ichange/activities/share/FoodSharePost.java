/*
 * Share card for a food trackable whose tags arrive by event. onPrepare posts a FoodTrackableEvent
 * for the trackable, and unlike the other cards this one passes TagListEvent.class to ShareView.
 * bind writes the meal time in upper case and lays the tags out in a four-column grid sized to the
 * number of rows. When there is no photo, it also enlarges the placeholder's text area.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.TagGridAdapter;
import com.raldeto.mobile.ichange.events.FoodTrackableEvent;
import com.raldeto.mobile.ichange.events.TagListEvent;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

import java.util.List;

public class FoodSharePost extends ShareView<TagListEvent> {

    public FoodSharePost(Activity activity, Trackable trackable) {
        super(activity, trackable, TagListEvent.class);
    }

    @Override
    public void bind(TagListEvent event) {
        TextView mealTimeTextView = (TextView) view.findViewById(R.id.mealTime_textView);
        mealTimeTextView.setText(((FoodTrackable) trackable).getMealTimeI18n().toUpperCase());

        RecyclerView tagsRecyclerView = (RecyclerView) view.findViewById(R.id.ftr_2_tags_recyclerView);


        // A null event or an empty tag list leaves the recycler view at its layout height and
        // without an adapter.
        if(event != null) {
            List<Tag> tags = event.getTags();
            if (!tags.isEmpty()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagsRecyclerView.getLayoutParams();
                // Heights follow rows of four tags. One to four tags give 50, five to eight give
                // 90, and nine or more give 130, so six tags fill two rows and get 90. The values
                // are pixels.
                if (tags.size() <= 4) {
                    layoutParams.height = 50;
                } else if (tags.size() <= 8) {
                    layoutParams.height = 90;
                } else {
                    layoutParams.height = 130;
                }
                tagsRecyclerView.setLayoutParams(layoutParams);
                // Four columns match the four tags per row that the height steps assume.
                tagsRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));

                TagGridAdapter tagsGridAdapter = new TagGridAdapter(tags, activity);
                tagsRecyclerView.setAdapter(tagsGridAdapter);
            }
        }

        ICImagePlaceholder imageView = (ICImagePlaceholder) view.findViewById(R.id.tr_imageView);
        if (trackable.getImageFilename() == null) {
            imageView.setTextViewHeight(600);
        }
    }

    @Override
    public ShareView self() {
        return this;
    }

    @Override
    public void onPrepare() {
        // Asks for this trackable's tags. The reply is expected as the TagListEvent passed to
        // bind.
        eventBus.post(new FoodTrackableEvent((FoodTrackable)trackable));
    }

    public void onEventMainThread(TagListEvent event) {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_layout_trackable_food;
    }

    @Override
    public String getPostTypeName() {
        return activity.getString(R.string.share_post_type_food);
    }
}
