/*
 * Forwards a tap on a drawer list row to the fragment's selectItem with the row's position. That
 * call records the selection and informs the host activity.
 */
package com.raldeto.mobile.ichange.activities.main.navigation;

import android.view.View;
import android.widget.AdapterView;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {

    final NavigationDrawerFragment fragment;

    NavigationItemClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectItem(position);
    }
}
