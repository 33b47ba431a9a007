/*
 * Hosts the main screen: a navigation drawer whose positions swap fragments into one container or
 * start actions, and an action bar whose trackables, notifications and find-friends items route
 * clicks back into this activity. Two static flags, updateFeed and updateProfileFeed, are shared
 * with other screens (LoginActivity clears updateFeed), restored from saved state or intent extras
 * in onCreate, ANDed with network availability, and cleared by feed result and error events. Event
 * handlers show or hide the wait progress, open the game center page, and on a NullResult clear
 * the task back to LoginActivity. Trackable menu rows and quick-add buttons both end in
 * onItemClick, which picks the screen from the item's trackable type.
 */
package com.raldeto.mobile.ichange.activities.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.feed.HomeFeedFragment;
import com.raldeto.mobile.ichange.activities.feed.UserProfileFeedFragment;
import com.raldeto.mobile.ichange.activities.friends.FindFriendsActivity;
import com.raldeto.mobile.ichange.activities.friends.FriendsFragment;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.activities.main.trackables.TrackableMenuItem;
import com.raldeto.mobile.ichange.activities.main.trackables.TrackablesMenuAdapter;
import com.raldeto.mobile.ichange.activities.main.navigation.NavigationDrawerFragment;
import com.raldeto.mobile.ichange.activities.notifications.NotificationsActivity;
import com.raldeto.mobile.ichange.activities.settings.SettingsFragment;
import com.raldeto.mobile.ichange.activities.trackables.checkintrackable.CheckinTrackableEditActivity;
import com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.ChooseExerciseActivity;
import com.raldeto.mobile.ichange.activities.trackables.foodtrackable.FoodTrackableCreateActivity;
import com.raldeto.mobile.ichange.activities.trackables.measurementtrackable.MeasurementShowActivity;
import com.raldeto.mobile.ichange.activities.trackables.statustrackable.StatusTrackableEditActivity;
import com.raldeto.mobile.ichange.activities.trackables.watertrackable.WaterTrackableEditActivity;
import com.raldeto.mobile.ichange.data.store.DebugInfo;
import com.raldeto.mobile.ichange.events.LogoutSignal;
import com.raldeto.mobile.ichange.events.TextEvent;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.feed.FeedErrorHolder;
import com.raldeto.mobile.ichange.events.feed.FeedErrorSink;
import com.raldeto.mobile.ichange.events.feed.FeedResult;
import com.raldeto.mobile.ichange.events.feed.ProfileFeedResult;
import com.raldeto.mobile.ichange.results.ErrorResultHolder;
import com.raldeto.mobile.ichange.results.MessageHolder;
import com.raldeto.mobile.ichange.results.ResultBase;
import com.raldeto.mobile.ichange.markers.NullResult;
import com.raldeto.mobile.ichange.markers.NullSentinel;
import com.raldeto.mobile.ichange.events.notification.ErrorHolder;
import com.raldeto.mobile.ichange.ui.BaseFragment;

/**
 * This Activity is responsible for hosting the Main feed of the account and navigating to other
 * Screens of the application. It is also the host for the Navigation Drawer used for navigating
 * to Friends, Settings, Logout, and for adding Trackables (e.g. food, exercise, water, checkins).
 */
public class MainActivity
        extends AbstractAppActivity
        implements AdapterView.OnItemClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks {
    /**
     * Static, so its value outlives this instance and is written by other screens; set false by
     * FeedResult, FeedErrorHolder and ErrorHolder events.
     */
    public static boolean updateFeed = true;
    /**
     * Set false by ProfileFeedResult, FeedErrorSink and ErrorHolder events.
     */
    public static boolean updateProfileFeed = true;

    /**
     * Every use in this class checks for null and isShowing first.
     */
    ListPopupWindow popupWindow;
    private DrawerLayout drawerLayout;
    private NavigationDrawerFragment navigationDrawer;
    TrackablesMenuAdapter trackablesAdapter;

    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // First hook-up to the event-bus.
        subscribeToEvents();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // setup the navigation drawer
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(
                R.id.navigation_drawer);
        // The drawer is only set up when the fragment is found in the layout.
        if (navigationDrawer != null) {
            navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout);
        }

        // Setup the trackables and enable up button
        trackablesAdapter = TrackablesMenuAdapter.createDefaultAdapter(getApp());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // if we have a config change...
        if (savedInstanceState != null) {
            // Saved state wins over intent extras; a missing key defaults to true.
            updateFeed = savedInstanceState.getBoolean("ichange.UPDATE_FEED", true);
            updateProfileFeed =
                    savedInstanceState.getBoolean("ichange.UPDATE_PROFILE_FEED", true);
        } else if (getIntent() != null && getIntent().hasExtra("ichange.UPDATE_FEED")) {
            updateFeed = getIntent().getBooleanExtra("ichange.UPDATE_FEED", true);
            updateProfileFeed = getIntent().getBooleanExtra("ichange.UPDATE_PROFILE_FEED", true);
        }
        
        // The AND can only turn a flag off: true and offline gives false, while a flag already
        // false stays false even when online.
        updateFeed &= getApp().isNetworkAvailable(); // must have network to update feed
        updateProfileFeed &= getApp().isNetworkAvailable(); // must have network to update profile feed
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // launch the Profile feed if requested
        Bundle extras = getIntent().getExtras();
        if (extras != null
        		&& extras.containsKey("profileStart")
                && extras.getBoolean("profileStart")) {
            // Position -1 is the special case in onDrawerItemSelected that shows the current
            // user's profile feed.
            onDrawerItemSelected(-1);
        }
    }

    @Override
    protected void onRestart() {
        // Invalidating the menu makes onPrepareOptionsMenu run again, which rebinds the action
        // view listeners and reloads the notification count.
        invalidateOptionsMenu();
        super.onRestart();
    }
    
    protected MainActivity getSelf() {
        return this;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // All of the menu items need to be mapped to their view-bits
        MenuItem trackableItem = menu.findItem(R.id.action_open_close_trackables);
        if (trackableItem != null) {
            // The icon is passed to the toggle listener together with this activity.
            ImageView button =
                    (ImageView) trackableItem
                    			.getActionView().findViewById(R.id.add_trackable_menu_icon);
            trackableItem.getActionView().setOnClickListener(
                    new TrackablesMenuToggleListener(this, button));
        }

        MenuItem notifications = menu.findItem(R.id.action_notifications);
        if (notifications != null) {
            // These action views use this activity's onClick, which handles action_notifications
            // and action_find_friends.
            notifications.getActionView().setOnClickListener(this);
        }

        MenuItem findFriends = menu.findItem(R.id.action_find_friends);
        if (findFriends != null) {
            findFriends.getActionView().setOnClickListener(this);
        }

        // bind the notification and friend-request counters
        bindNotificationMenu(menu);
        // load the notifications count
        loadNotificationCount();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Any sticky TrackableEvent is dropped on every options item selection, before the item is
        // dispatched.
        getEventBus().removeStickyEvent(TrackableEvent.class);

        switch (item.getItemId()) {
            // The home button only dismisses the popup and leaves handled false.
            case android.R.id.home:
                // hide the popup if it was showing
            	dismissPopupIfShowing();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // if the popup is showing, just hide it
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // if the navigation drawer is visible, just hide it
        else if (drawerLayout.isDrawerOpen(navigationDrawer.getView())) {
            drawerLayout.closeDrawer(navigationDrawer.getView());
        }
        // if we're not already on the home screen, go to that
        else if (navigationDrawer.getSelectedPosition() != 0) {
            // Selecting item 0 returns to the home feed; the menu is invalidated so its action
            // views are rebound.
            navigationDrawer.selectItem(0);
            invalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ensure that we dismiss the progress overlay
        hideProgress();
    }

    @Override
    public boolean onDrawerItemSelected(int position) {
        boolean handled = true;
        switch (position) {
            // -1 is not a drawer row; it is used by onAttachedToWindow and takes the user id from
            // the session.
            case -1:
                // launch the profile fragment
                showFragment(UserProfileFeedFragment.newInstance(
                        getApp().getSession().getCurrentUser().getId()));
                break;
            case 0:
                showFragment(new HomeFeedFragment());
                break;
            case 1:
                showFragment(new FriendsFragment());
                break;
            case 2:
                showFragment(new SettingsFragment());
                break;
            // Cases 3 to 7 each post a LogoutSignal before acting.
            case 3:
                // Launch the Shop URL
                getEventBus().post(new LogoutSignal());
                String uri = getString(R.string.base_url) + getString(R.string.shop_url);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(uri));
                // Returns the result of startActivityIfOnline directly instead of going through
                // handled.
                return startActivityIfOnline(browserIntent);
            case 4:
                // Logout
                getEventBus().post(new LogoutSignal());
                // The logout dialog opens only when online; offline shows a toast and reports the
                // selection as not handled.
                if(getApp().isNetworkAvailable()) {
                    new LogoutDialogFragment().show(getFragmentManager(), "logout");
                }
                else {
                    showLongToast(getString(R.string.error_no_network));
                    handled = false;
                }
                break;
            case 5:
                // Give Feedback
                getEventBus().post(new LogoutSignal());
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                // EXTRA_EMAIL takes an array of addresses; the body carries the DebugInfo text.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                		getString(R.string.feedback_email_address)
                });
                emailIntent.putExtra(
                		Intent.EXTRA_SUBJECT,
                		getString(R.string.drw_1_feedback_email_subject));
                emailIntent.putExtra(Intent.EXTRA_TEXT, DebugInfo.getInstance().getDebugInfo());
                startActivity(Intent.createChooser(emailIntent, getString(R.string.drw_1_feedback_email_chooser)));
                break;
            case 6:
            	getEventBus().post(new LogoutSignal());
                launchActivity(MeasurementShowActivity.class);
            	break;
            case 7:
            	getEventBus().post(new LogoutSignal());
                // This activity also handles ResultBase, by showing the wait progress.
                getEventBus().post(new ResultBase());
                break;
            default:
                break;
        }

        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position is read here, which lets onClick call this with null parent and view.
        TrackableMenuItem menuItem = trackablesAdapter.getItem(position);

        // launch the appropriate activity based on the trackableType
        switch (menuItem.getTrackableType()) {
            case Status:
                launchActivity(StatusTrackableEditActivity.class);
                break;
            case Food:
                launchActivity(FoodTrackableCreateActivity.class);
                break;
            case Water:
                launchActivity(WaterTrackableEditActivity.class);
                break;
            case Exercise:
                launchActivity(ChooseExerciseActivity.class);
                break;
            case Checkin:
                launchActivity(CheckinTrackableEditActivity.class);
                break;
            case Measurement:
                launchActivity(MeasurementShowActivity.class);
                break;
            default:
                break;
        }

        // The popup is closed after the screen for the chosen type has been launched.
        dismissPopupIfShowing();
    }

    @Override
    public void onClick(View v) {
        // close the popup always
        dismissPopupIfShowing();

        switch (v.getId()) {
            case R.id.mpf_1_add_food:
                // These fixed positions index the adapter built by createDefaultAdapter, so they
                // follow its item order.
                onItemClick(null, null, 1, 0);
                break;
            case R.id.mpf_1_add_exercise:
                onItemClick(null, null, 3, 0);
                break;
            case R.id.mpf_1_add_water:
                onItemClick(null, null, 2, 0);
                break;
            case R.id.mpf_1_add_friend:
            // The quick-add friend button and the action bar item share this branch; offline they
            // only show a toast.
            case R.id.action_find_friends:
                if (!getApp().isNetworkAvailable()) {
                    showToast(getString(R.string.error_no_network), Toast.LENGTH_LONG);
                } else {
                    launchActivity(FindFriendsActivity.class);
                }
                break;
            case R.id.action_notifications:
                launchActivity(NotificationsActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK is handled; a non-empty image path is reposted as a
        // TextEvent.
        if (requestCode == 0
                && resultCode == RESULT_OK) {
            // if an image path was returned, post it on the event bus
            String imagePath = data.getStringExtra("ichange.IMAGE_PATH");
            if (!TextUtils.isEmpty(imagePath)) {
                TextEvent te = new TextEvent(imagePath);
                getEventBus().post(te);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both flags lets onCreate restore them after a configuration change, ahead of any
        // intent extras.
        outState.putBoolean("ichange.UPDATE_FEED", updateFeed);
        outState.putBoolean("ichange.UPDATE_PROFILE_FEED", updateProfileFeed);
    }
    
    /**
     * Show the wait progress.
     * 
     * @param result the marker
     */
    public void onEvent(NullSentinel result) {
        showProgress(getString(R.string.wait));
    }

    /**
     * Hides the progress, then clears the task back to LoginActivity and closes this screen.
     */
    public void onEvent(NullResult result) {
        hideProgress();
        launchClearTask(LoginActivity.class);
        finish();
    }
    
    /**
     * Stop further profile feed updates.
     * 
     * @param result the event
     */
    public void onEvent(FeedErrorSink result) {
        updateProfileFeed = false;
    }
    
    /**
     * Stop further home feed updates.
     * 
     * @param result the event
     */
    public void onEvent(FeedErrorHolder result) {
        updateFeed = false;
    }
    
    public void onEvent(ResultBase result) {
        showProgress(getString(R.string.wait));
    }
    
    /**
     * Open the Game Center page in the web browser.
     * 
     * @param result url holder
     */
    public void onEvent(MessageHolder result) {
        hideProgress();
        // The token fills the game_center_url format and is then prefixed with base_url.
        String appRoute = getString(R.string.game_center_url, result.getToken());
        appRoute = getString(R.string.base_url) + appRoute;
        Intent gameCenterIntent = new Intent(Intent.ACTION_VIEW);
        gameCenterIntent.setData(Uri.parse(appRoute));
        startActivity(gameCenterIntent);
    }
    
    public void onEvent(ErrorResultHolder result) {
        hideProgress();
        showLongToast(result.getError().getMessage());
    }

    public void onEvent(FeedResult result) {
        // A delivered home feed result clears the flag.
        updateFeed = false;
    }

    public void onEvent(ProfileFeedResult result) {
        updateProfileFeed = false;
    }

    public void onEvent(ErrorHolder result) {
        // Both flags are cleared here, whereas LoginActivity's ErrorHolder handler leaves them
        // unchanged.
        updateFeed = false;
        updateProfileFeed = false;
    }
    
    private void showFragment(BaseFragment f) {
        // show a new fragment
        FragmentManager fragmentManager =
                getSupportFragmentManager();
        Fragment existingFragment =
                fragmentManager
                    .findFragmentById(R.id.main_activity_fragment_container);
        // The fragment is replaced only when the container is empty or holds a different class.
        // Example: choosing Home while a HomeFeedFragment is shown discards the new instance; a
        // profile request for any user id while a UserProfileFeedFragment is shown is likewise
        // ignored.
        if (existingFragment == null
                || !existingFragment.getClass().isInstance(f)) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.main_activity_fragment_container, f)
                    .commit();
        }
    }
    
    public boolean dismissPopupIfShowing() {
        boolean closedPopup = false;
        // Returns true only when a visible popup was actually dismissed.
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            closedPopup = true;
        }
        return closedPopup;
    }
}
