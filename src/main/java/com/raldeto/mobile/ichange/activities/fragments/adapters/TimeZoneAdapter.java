/*
 * List and spinner adapter over TimeZone objects, showing each zone's display name in a 16sp text
 * row. getView and getDropDownView share one binder that reuses convertView when one is given.
 * replaceZones refills the list, sorts it by display name and refreshes the view. indexOfZone
 * finds a zone's row by display name.
 */
package com.raldeto.mobile.ichange.activities.fragments.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;

import java.util.List;
import java.util.TimeZone;

/**
 * An adapter for displaying time zones in simple list
 *
 */
public class TimeZoneAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private List<TimeZone> timeZones;

    public TimeZoneAdapter(Context context, int resourceId, List objects) {
        super(context, resourceId, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same list object is given to ArrayAdapter, so the clear, add and sort calls in
        // replaceZones change what getCount and bindView read.
        this.timeZones = (List<TimeZone>) objects;
    }

    @Override
    public int getCount() {
        return timeZones.size();
    }

    @Override
    public Object getItem(int position) {
        return getTimeZone(position);
    }

    public TimeZone getTimeZone(int index) {
        return timeZones.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        TimeZone timeZone = timeZones.get(position);

        View view = null;
        // A null convertView means there is no row to recycle, so a new one is inflated; otherwise
        // the old row's text is overwritten.
        if (convertView == null) {
            view = inflater.inflate(R.layout.ic_simple_list_item_view, null);
        } else {
            view = convertView;
        }

        TextView textView = (TextView) view.findViewById(R.id.ic_simple_list_item_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText(timeZone.getDisplayName());
        return view;
    }

    public void replaceZones(List<TimeZone> zones) {
        super.clear();
        for (TimeZone zone : zones) {
            super.add(zone);
        }
        // Orders the zones by display name using the collator in TimeZoneComparator.
        super.sort(new TimeZoneComparator(this));
        notifyDataSetChanged();
    }

    public int indexOfZone(TimeZone timeZone) {
        int index = -1;
        for (int i = 0; i < timeZones.size(); ++i) {
            // Matches by display name, not by id, and keeps the first hit; if no zone has that
            // name the result stays -1.
            if (timeZones.get(i).getDisplayName().compareTo(timeZone.getDisplayName()) == 0) {
                index = i;
                break;
            }
        }
        return index;
    }
}
