/*
 * Adapts a list of Trackable items for a ListView, building each row with a FeedItemTemplate
 * subclass that the item names. getView asks the item for its template class, finds by reflection
 * a constructor taking the item's exact class, the activity, the reused view and the parent,
 * caches it per item class, and lets the template fill and return the row. addAll and replaceAll
 * drop exercise items without an exercise id before they reach the list.
 */
package com.raldeto.mobile.ichange.activities.feed.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.feed.templates.FeedItemTemplate;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TrackableFeedAdapter extends ArrayAdapter {
    /**
     * The same list handed to ArrayAdapter, so super.add and super.clear change what getCount and
     * getTrackable read.
     */
    private ArrayList<Trackable> trackables;
    private String nextActivity;
    /**
     * Reflection results keyed by runtime trackable class, so getConstructor runs once per class.
     */
    private HashMap<Class<? extends Trackable>, Constructor<? extends FeedItemTemplate>> templateConstructors =
        new HashMap<Class<? extends Trackable>, Constructor<? extends FeedItemTemplate>>();

    @Override
    public Object getItem(int index) {
        return getTrackable(index);
    }

    public TrackableFeedAdapter(AbstractAppActivity context, ArrayList<Trackable> trackables) {
        super(context, 0, trackables);
        this.trackables = trackables;
    }

    public TrackableFeedAdapter(AbstractAppActivity context, ArrayList<Trackable> trackables, String nextActivity) {
        this(context, trackables);
        this.nextActivity = nextActivity;
    }

    @Override
    public int getCount() {
        return trackables.size();
    }

    public Trackable getTrackable(int index) {
        return trackables.get(index);
    }

    @Override
    public int getItemViewType(int position) {
        // Half-size templates get type 2 and all others type 1; with a count of 3, type 0 is
        // declared but never returned.
        return FeedItemTemplate.isHalfTemplate(getTrackable(position)) ? 2 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {
        Trackable t = getTrackable(position);
        FeedItemTemplate tmpl;
        Class<?> trackableClazz = t.getClass();
        Constructor<? extends FeedItemTemplate> constructor = templateConstructors.get(trackableClazz);

        try {
            // Template constructors are looked up once per trackable class and cached
            if (constructor == null) {
                // getConstructor needs an exact public match: for a CheckinTrackable the template
                // must declare a constructor whose first parameter is CheckinTrackable, not the
                // base class.
                constructor = t.getTrackableFeedTemplateClass()
                    .getConstructor(new Class[]{trackableClazz, AbstractAppActivity.class, View.class, ViewGroup.class});
                templateConstructors.put((Class<? extends Trackable>) trackableClazz, constructor);
            }

            tmpl = constructor.newInstance(t, (AbstractAppActivity) getContext(), reuseView, parent);
            tmpl.setNextActivity(nextActivity);
            tmpl.update();

            reuseView = tmpl.getView();

        } catch (Exception e) {
            // Any reflection or template failure is printed and the incoming reuseView is returned
            // as it came, possibly null.
            e.printStackTrace();
        }

        return reuseView;
    }

    @SuppressLint("NewApi")
    public void replaceAll(List<Trackable> trackables) {
        super.clear();
        addAll(trackables);
    }

    @Override
    public void addAll(Collection collection) {
        for (Trackable t : (Collection<Trackable>) collection) {
            // Skip exercise trackables that have no exercise id
            if (t.getExerciseId() == null && TrackableType.valueOf(t.getType()) == TrackableType.Exercise){
                continue;
            }
            super.add(t);
        }
        // Listeners are notified once more after the whole batch.
        notifyDataSetChanged();
    }
}
