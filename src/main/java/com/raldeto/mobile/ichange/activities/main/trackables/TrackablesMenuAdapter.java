/*
 * Adapter behind the trackables popup. createDefaultAdapter lists six trackable kinds in a fixed
 * order, Status first and Measurement last, each with icon text and a label from resources.
 * getView turns an item into a row by inflating the item layout and filling its icon and text
 * views.
 */
package com.raldeto.mobile.ichange.activities.main.trackables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.ui.ICTextView;

import java.util.ArrayList;
import java.util.List;

public class TrackablesMenuAdapter extends ArrayAdapter<TrackableMenuItem> {

    private LayoutInflater inflater;
    private int layoutResId;

    public static TrackablesMenuAdapter createDefaultAdapter(IChangeMobileApplication application) {

        // The Friend, Sleep and Mood kinds get no entry here, so they never appear in this popup.
        List<TrackableMenuItem> items = new ArrayList<TrackableMenuItem>();

        items.add(new TrackableMenuItem(application.getString(R.string.status_icon), application.getString(R.string.status), TrackableType2.Status));
        items.add(new TrackableMenuItem(application.getString(R.string.food_icon), application.getString(R.string.food), TrackableType2.Food));
        items.add(new TrackableMenuItem(application.getString(R.string.water_icon), application.getString(R.string.water), TrackableType2.Water));
        items.add(new TrackableMenuItem(application.getString(R.string.exercise_icon), application.getString(R.string.exercise), TrackableType2.Exercise));
        items.add(new TrackableMenuItem(application.getString(R.string.checkin_icon), application.getString(R.string.checkin), TrackableType2.Checkin));
        items.add(new TrackableMenuItem(application.getString(R.string.measurements_icon), application.getString(R.string.measurements), TrackableType2.Measurement));

        // The application serves as the context, so the adapter holds no activity.
        return new TrackablesMenuAdapter(application, R.layout.trackables_menu_list_item, items);
    }

    public TrackablesMenuAdapter(Context context, int resource, List<TrackableMenuItem> objects) {
        super(context, resource, objects);
        // Keeps the same resource given to the base class for use when inflating rows.
        this.layoutResId = resource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and fills it from the item at this position; position 0 is
        // always Status.
        View menuItemView = inflater.inflate(layoutResId, null);
        TrackableMenuItem item = getItem(position);

        ((ICTextView) menuItemView.findViewById(R.id.trackables_menu_item_icon)).setText(item.getIconText());
        ((TextView) menuItemView.findViewById(R.id.trackables_menu_item_text)).setText(item.getLabel());

        return menuItemView;
    }
}
