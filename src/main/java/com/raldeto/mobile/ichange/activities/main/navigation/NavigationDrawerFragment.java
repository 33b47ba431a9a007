/*
 * Drives the navigation drawer. It fills the drawer list with the default menu, shows the current
 * user's name and picture in the header, and reports each selection to the host through
 * NavigationDrawerCallbacks. The activity must call setUp after the view exists to attach the
 * DrawerLayout and the toggle. selectedPosition is shared state: list clicks, the profile header
 * (-1) and logout events change it, and onCreateOptionsMenu picks the action-bar menu from it. The
 * onEvent handlers refresh the cached user, rebuild the list when the friend total changes and
 * roll back a selection on logout.
 */
package com.raldeto.mobile.ichange.activities.main.navigation;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.LogoutSignal;
import com.raldeto.mobile.ichange.events.friends.FriendTotal;
import com.raldeto.mobile.ichange.results2.ReadyState;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.BaseFragment;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

    /**
     * List position currently selected; -1 means the profile header was tapped rather than a list
     * row.
     */
    private int selectedPosition = 0;
    /**
     * Selection before the latest selectItem call, restored by the LogoutSignal handler.
     */
    private int previousPosition = 0;

    private View drawerView;
    private DrawerLayout drawerLayout;
    /**
     * Package-private so DrawerSyncRunnable can call syncState. It is null until setUp runs, so
     * setUp must come before onConfigurationChanged or onOptionsItemSelected.
     */
    ActionBarDrawerToggle drawerToggle;

    private ListView drawerList;

    /**
     * The host activity, set in onAttach and cleared in onDetach; selectItem skips the callback
     * while it is null.
     */
    private NavigationDrawerCallbacks callbacks;

    //Profile
    private User user;
    private ImageView profileImage;
    private TextView usernameView;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Cached user shown in the header; it must be loaded before onCreateView, which binds it.
        user = this.activity.getApp().getSession().getCurrentUser();

        register();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment contribute items to the action bar through onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_drawer_fragment, container, false);

        drawerList = (ListView) view.findViewById(R.id.left_drawer);
        drawerList.setOnItemClickListener(new NavigationItemClickListener(this));

        ICTextView tncTextView = (ICTextView) view.findViewById(R.id.left_drawer_tnc_text);
        ICTextView versionTextView = (ICTextView) view.findViewById(R.id.left_drawer_version_text);

        tncTextView.setText(getString(R.string.lgn_2_legal_text));
        tncTextView.setOnClickListener(new TermsLinkClickListener(this));

        versionTextView.setText(getString(R.string.app_version) + " 1.0.5");

        // The header and list are bound before selectItem so it can read the item at
        // selectedPosition. onAttach has already set callbacks by now, so the host is told about
        // the initial selection.
        bindHeader(view);
        populateDrawerList();
        selectItem(selectedPosition);

        return view;
    }

    public void populateDrawerList() {
        // A new adapter on each call means labels and the friend badge reflect current data. The
        // checked row is then reapplied to the new adapter.
        final NavigationMenuAdapter menuAdapter = NavigationMenuAdapter.createDefaultMenu(this.activity.getApp());
        this.drawerList.setAdapter(menuAdapter);

        drawerList.setItemChecked(selectedPosition, true);
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied the layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // drawerView is this fragment's view inside the activity; isDrawerOpen and closeDrawer
        // address it.
        drawerView = getAppActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        ActionBar actionBar = getDrawerActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        drawerToggle = new NavigationDrawerToggle(this, activity, this.drawerLayout, R.drawable.ic_drawer, R.string.open_drawer, R.string.close_drawer);

        // syncState is deferred with post so it runs after the layout has restored its drawer
        // state.
        this.drawerLayout.post(new DrawerSyncRunnable(this));
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    public void selectItem(int position) {
        // The previous selection is kept so that a logout can roll back to it.
        previousPosition = selectedPosition;
        selectedPosition = position;
        // drawerList is null before onCreateView, so an early call only records the position.
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (callbacks != null && drawerList != null) {
            // For example, tapping Measurements at position 2 sends item id 6. The profile
            // header's -1 finds no item, because getItemAtPosition returns null for negative
            // positions, so -1 itself is sent.
            final NavigationMenuItem selectedItem = (NavigationMenuItem) drawerList.getItemAtPosition(position);
            final int selectedItemId;

            if (selectedItem != null) {
                selectedItemId = selectedItem.getId();
            } else {
                selectedItemId = position;
            }

            // The host returns whether it handled the id; the drawer closes only then, and only
            // once setUp has supplied the layout.
            final boolean selectionHandled = callbacks.onDrawerItemSelected(selectedItemId);
            if (selectionHandled && drawerLayout != null) {
                drawerLayout.closeDrawer(drawerView);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast checks at attach time that the host implements the callbacks; the rethrow
            // replaces the default message with a clearer one.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so that no selection is forwarded to a detached activity.
        callbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // configureActionBar, which controls the top-left area of the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.main, menu);
            configureActionBar();
        } else {
            // With the drawer closed, the menu follows the selection. Home (0) and the profile
            // (-1) inflate the wall menu and return without calling super. Position 1 inflates the
            // friends menu, and other positions add nothing here.
            switch (selectedPosition) {
                case -1:
                case 0: {
                    inflater.inflate(R.menu.wall_activity, menu);
                    return;
                }
                case 1: {
                    inflater.inflate(R.menu.friends, menu);
                    break;
                }
            }
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the drawer icon; any other item gets the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the action bar to show the global app 'context', rather than just what's in the current screen.
     */
    private void configureActionBar() {
        ActionBar actionBar = getDrawerActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Package-private so the toggle reads the same action bar.
     */
    final ActionBar getDrawerActionBar() {
        return activity.getActionBar();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        boolean onDrawerItemSelected(int position);
    }

    /**
     * With a non-null view, the header views are looked up and wired first. With null, which the
     * toggle passes on drawer open, the views found earlier are reused, so the first call must
     * pass the inflated view.
     */
    void bindHeader(View view) {
        if (null != view) {
            this.usernameView = (TextView) view.findViewById(R.id.navigation_menu_item_username);
            this.profileImage = (ImageView) view.findViewById(R.id.navigation_menu_item_profile_image);
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.navigation_menu_item_profile);
            layout.setOnClickListener(new ProfileClickListener(this));
        }

        this.usernameView.setText(this.user.getUserName());
        // The gender's drawable is the placeholder while the image loads, and the only picture
        // when the user has no image file.
        final Gender gender = Gender.getGender(this.user.getGender());
        if (null != this.user.getImageFilename()) {
            ImageLoader.getInstance().loadImage(this.user.getImageFilename(), gender.getDrawableResourceId(),
                    this.profileImage, "original");
        } else {
            this.profileImage.setImageDrawable(getResources().getDrawable(gender.getDrawableResourceId()));
        }
    }

    public void onEvent(ReadyState newReadyState) {
        // Only refreshes the cached user; the header shows it on the next bindHeader call, for
        // example when the drawer opens.
        this.user = this.activity.getApp().getSession().getCurrentUser();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void onEventMainThread(FriendTotal friendTotal) {
        // Rebuilds the adapter on the main thread so the friends row's badge shows the new total.
        populateDrawerList();
    }

    public void onEvent(LogoutSignal signal) {
        // Rolls back the last selection. For example, after choosing Logout (position 6) from
        // Home, selectedPosition returns to 0; the list's checked row is not changed here.
        this.selectedPosition = previousPosition;
    }

}
