/*
 * Drawer toggle that, besides the indicator handling of ActionBarDrawerToggle, swaps the activity
 * title while the drawer is open. On open it saves the current title, shows the app name and
 * redraws the header; on close it restores the saved title. Both callbacks invalidate the options
 * menu so the fragment's onCreateOptionsMenu can choose between the drawer menu and the screen
 * menu.
 */
package com.raldeto.mobile.ichange.activities.main.navigation;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.raldeto.mobile.ichange.R;

class NavigationDrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerFragment fragment;
    /**
     * Title saved on open; it is null when nothing is waiting to be restored.
     */
    private CharSequence lastTitle;

    NavigationDrawerToggle(NavigationDrawerFragment fragment, Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.fragment = fragment;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Skipped once the fragment is detached, since its resources and activity would not be
        // usable.
        if (!fragment.isAdded()) {
            return;
        }

        final ActionBar actionBar = fragment.getDrawerActionBar();
        final CharSequence barTitle = actionBar.getTitle();
        final String barTitleString = barTitle.toString();

        final String appName = fragment.getString(R.string.app_name);
        // Restore the title saved when the drawer opened
        if (appName.equals(barTitleString) && this.lastTitle != null) {
            fragment.activity.setTitle(this.lastTitle);
            this.lastTitle = null;
        }

        fragment.getActivity().invalidateOptionsMenu();
        // calls onPrepareOptionsMenu()
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        if (!fragment.isAdded()) {
            return;
        }

        // Passing null makes bindHeader reuse its views and redraw the cached, possibly refreshed,
        // user.
        fragment.bindHeader(null);

        final ActionBar actionBar = fragment.getDrawerActionBar();
        this.lastTitle = actionBar.getTitle();

        fragment.activity.setTitle(fragment.getString(R.string.app_name));
        fragment.activity.invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
    }

}
