/*
 * Adapts a list of Intensity objects for an AdapterView, showing each intensity's name in a simple
 * text row. The closed view and the drop-down entries share one binding method. The adapter keeps
 * its own reference to the list it was given and reads the count and the items from that list
 * directly.
 */
package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.Intensity;

import java.util.List;

public class IntensityListAdapter extends ArrayAdapter {

    private List<Intensity> intensities;
    private LayoutInflater inflater;

    public IntensityListAdapter(Context context, int listItemViewId, List intensities) {
        // The listItemViewId only reaches ArrayAdapter. The rows built here are inflated from
        // ic_simple_list_item_view in bindView.
        super(context, listItemViewId, intensities);

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.intensities = intensities;
    }

    @Override
    public int getCount() {
        return intensities.size();
    }

    public Intensity getIntensity(int position) {
        return intensities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getIntensity(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View listItemView, ViewGroup parent) {
        Intensity intensity = intensities.get(position);

        View view = listItemView;
        // A passed-in view is reused as it is, so it must already contain
        // ic_simple_list_item_text. Only a null view leads to inflation.
        if ( listItemView == null ) {
            view = inflater.inflate(R.layout.ic_simple_list_item_view,null);
        }

        TextView textView = (TextView) view.findViewById(R.id.ic_simple_list_item_text);
        textView.setText(intensity.getName());

        return view;
    }
}
