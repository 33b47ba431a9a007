package com.raldeto.mobile.ichange.activities.trackables;

import android.os.Bundle;

import com.raldeto.mobile.ichange.models.Tag;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.ui.BaseFragment;

import java.util.List;

/**
 * Base reference for a fragment holding {@link com.raldeto.mobile.ichange.models.Trackable}
 * instances. It provides the trackable instance
 * to subclasses. There is no need to subscribe for trackable events if using this class.
 *
 * @param <T> the subclass of the {@link com.raldeto.mobile.ichange.models.Trackable} class
 *           associated with this fragment.
 */
public class TrackableFragment<T extends Trackable> extends BaseFragment {

    /**
     * Taken from the host activity in onCreate, so no bus subscription is needed.
     */
    public T trackable;
    public List<Tag> tags;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a TrackableActivity that already set its trackable, or the cast fails
        // or yields null.
        TrackableActivity tActivity = (TrackableActivity) getActivity();
        trackable = (T) tActivity.getTrackable();
        tags = tActivity.getTags();
    }
}
