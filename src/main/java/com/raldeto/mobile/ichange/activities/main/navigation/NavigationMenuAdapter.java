/*
 * Adapter for the navigation drawer list. createDefaultMenu builds a fixed list of eight entries,
 * each pairing a numeric id with a label and icon text from resources. The list order differs from
 * the id order, so the host must dispatch on ids, not positions. getView inflates a fresh row,
 * sets its label and icon, colours the icon by id and, for the friends entry, shows a badge with
 * the sticky FriendTotal count.
 */
package com.raldeto.mobile.ichange.activities.main.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.events.friends.FriendTotal;
import com.raldeto.mobile.ichange.ui.ICTextView;

import java.util.ArrayList;

public class NavigationMenuAdapter extends ArrayAdapter<NavigationMenuItem> {

    private final LayoutInflater inflater;
    private final int layoutResId;

    public static NavigationMenuAdapter createDefaultMenu(Context context) {
        // Insertion order is the drawer order, while the ids are what selectItem passes to the
        // activity. For example, Settings sits at position 3 but carries id 2, and Logout at
        // position 6 carries id 4.
        ArrayList<NavigationMenuItem> menuItems = new ArrayList<NavigationMenuItem>();

        menuItems.add(new NavigationMenuItem(0, context.getString(R.string.drw_1_home), context.getString(R.string.drw_1_home_icon)));
        menuItems.add(new NavigationMenuItem(1, context.getString(R.string.drw_1_friends), context.getString(R.string.drw_1_friends_icon)));
        menuItems.add(new NavigationMenuItem(6, context.getString(R.string.measurements), context.getString(R.string.measurements_icon)));
        menuItems.add(new NavigationMenuItem(2, context.getString(R.string.drw_1_settings), context.getString(R.string.drw_1_settings_icon)));
        menuItems.add(new NavigationMenuItem(3, context.getString(R.string.drw_1_shop), context.getString(R.string.drw_1_shop_icon)));
        menuItems.add(new NavigationMenuItem(7, context.getString(R.string.game_center), context.getString(R.string.game_center_icon)));
        menuItems.add(new NavigationMenuItem(4, context.getString(R.string.drw_1_logout), context.getString(R.string.drw_1_logout_icon)));
        menuItems.add(new NavigationMenuItem(5, context.getString(R.string.drw_1_feedback), context.getString(R.string.drw_1_feedback_icon)));

        return new NavigationMenuAdapter(context, R.layout.navigation_menu_item_view, menuItems);
    }

    public NavigationMenuAdapter(Context context, int resource, ArrayList<NavigationMenuItem> menuItems) {
        super(context, R.layout.navigation_menu_item_view, menuItems);
        // The inflater is obtained from the context once; layoutResId drives row inflation in
        // getView.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationMenuItem item = getItem(position);

        // A new row is inflated on every call, so each row reflects current data such as the
        // friend total.
        View navMenuItemView = inflater.inflate(this.layoutResId, null);

        ((TextView) navMenuItemView.findViewById(R.id.navigation_menu_item_textView)).setText(item.getLabel());

        ICTextView iconView = (ICTextView) navMenuItemView.findViewById(R.id.navigation_menu_item_icon);
        iconView.setText(item.getIconText());

        // Ids without a case, such as 5 (Feedback), keep the layout's default icon colour.
        switch (item.getId()) {
            case 0:
                iconView.setTextColor(getContext().getResources().getColor(R.color.light_blue));
                break;

            case 1:
                iconView.setTextColor(getContext().getResources().getColor(R.color.orange));
                // Reads the last sticky FriendTotal from the event bus without waiting. If none
                // has been posted, or the total is 0, the badge is hidden; a total of 3 shows "3".
                final FriendTotal friendTotal = AppController.getEventBus().getStickyEvent(FriendTotal.class);
                final ICTextView notificationView = (ICTextView) navMenuItemView.findViewById(R.id.navigation_menu_item_notification);
                if (null != friendTotal && friendTotal.getTotal() > 0) {
                    notificationView.setText(Integer.toString(friendTotal.getTotal()));
                    notificationView.setVisibility(View.VISIBLE);
                } else {
                    notificationView.setVisibility(View.GONE);
                }
                break;

            case 2:
                iconView.setTextColor(getContext().getResources().getColor(R.color.green));
                break;

            case 3:
                iconView.setTextColor(getContext().getResources().getColor(R.color.blue));
                break;

            case 4:
                iconView.setTextColor(getContext().getResources().getColor(R.color.red));
                break;

            case 6:
                iconView.setTextColor(getContext().getResources().getColor(R.color.light_blue_berry));
                break;

            case 7:
                iconView.setTextColor(getContext().getResources().getColor(R.color.lighter_red));
                break;
        }

        return navMenuItemView;
    }
}
