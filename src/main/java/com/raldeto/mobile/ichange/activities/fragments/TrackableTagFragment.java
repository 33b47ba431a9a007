/*
 * Shows a horizontally scrolling grid of tags for a trackable. The list starts empty. On creation
 * the fragment posts a FoodTrackableEvent when hosted by FoodTrackableShowActivity, and a
 * ResumeSignal otherwise. Its own onEventAsync answers the ResumeSignal by loading every tag from
 * the database and posting a TagListEvent. onEventMainThread then rebuilds the grid with one or
 * two rows, depending on how many tags there are.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.adapters.TrackableTagAdapter;
import com.raldeto.mobile.ichange.activities.trackables.TrackableFragment;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.FoodTrackableShowActivity;
import com.raldeto.mobile.ichange.events.FoodTrackableEvent;
import com.raldeto.mobile.ichange.events.ResumeSignal;
import com.raldeto.mobile.ichange.events.TagListEvent;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.ui.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackableTagFragment extends TrackableFragment<Trackable> {

    private RecyclerView tagList;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.food_trackable_tag_fragment, container, false);
        tagList = (RecyclerView) rootView.findViewById(R.id.food_trackable_tag_fragment_recyclerView);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setGapStrategy(2);

        tagList.setLayoutManager(layoutManager);
        tagList.setAdapter(new TrackableTagAdapter(new ArrayList<Tag>(), this));

        // Registers before the posts below, because this fragment's own onEventAsync handles the
        // ResumeSignal.
        register();

        if(activity instanceof FoodTrackableShowActivity) {
            // For this host the background is cleared, and the trackable must be a FoodTrackable
            // or the cast throws ClassCastException.
            rootView.setBackground(null);
            getEventBus().post(new FoodTrackableEvent((FoodTrackable)trackable));
        } else {
            getEventBus().post(new ResumeSignal());
        }

        return rootView;
    }

    public void onEventMainThread(TagListEvent event) {
        List<Tag> tags = event.getTags();
        // An empty list keeps the current adapter. Up to four tags use one row 32dp high and more
        // use two rows 64dp high, so 4 tags give one row and 5 give two.
        if(!tags.isEmpty()){
            StaggeredGridLayoutManager layoutManager;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)tagList.getLayoutParams();
            if(tags.size() <= 4){
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                layoutParams.height = DisplayUtils.dpToPx(activity, 32);
            } else {
                layoutParams.height = DisplayUtils.dpToPx(activity, 64);
                layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            }

            tagList.setLayoutParams(layoutParams);
            layoutManager.setGapStrategy(0);
            tagList.setLayoutManager(layoutManager);
            tagList.setAdapter(new TrackableTagAdapter(tags, this));
        }
    }

    /**
     * The database load happens here rather than in onCreateView. Its result comes back through a
     * TagListEvent to onEventMainThread.
     */
    public void onEventAsync(ResumeSignal event) {
        List<Tag> tags = activity.getApp().getDatabase().getSession().getTagDao().loadAll();
        getEventBus().post(new TagListEvent(tags));
    }

    /**
     * Throws ClassCastException unless the trackable is a FoodTrackable.
     */
    public FoodTrackable getFoodTrackable(){
        return (FoodTrackable)trackable;
    }

    /**
     * One listener instance, built with this fragment and exposed publicly.
     */
    public View.OnClickListener onTagClickListener = new TrackableTagToggleListener(this);
}
