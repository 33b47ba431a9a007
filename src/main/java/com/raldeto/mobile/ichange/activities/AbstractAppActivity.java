/*
 * Base activity for the app's screens. It sets up the action bar and shows shared toasts, a
 * progress dialog and a notification badge. It also registers an object chosen by the subclass on
 * the application's EventBus, using two flags: subscribed records that the screen wants events,
 * and busy records that the object is registered right now. That lets onStop drop the registration
 * and onRestart restore it. Bus events drive logout on a 401 error, badge updates from IndexHolder
 * counts, and a blocking update dialog on ResetSignal.
 */
package com.raldeto.mobile.ichange.activities;

import de.greenrobot.event.EventBus;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.login.LoginActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.data.store.IChangeDataStore;
import com.raldeto.mobile.ichange.events.ErrorEvent;
import com.raldeto.mobile.ichange.events.ResetSignal;
import com.raldeto.mobile.ichange.markers.NullResult;
import com.raldeto.mobile.ichange.notifications.IndexHolder;
import com.raldeto.mobile.ichange.ui.TypefaceSpan;

/**
 * A is the type of the object returned by getSubscriber, and that object is what gets registered
 * on the bus. getSubscriber should return the same instance each time so that unregister matches
 * the earlier register.
 */
public abstract class AbstractAppActivity<A> extends FragmentActivity implements View.OnClickListener {

    /** The application tag */
    public static String appTag;

    /** The toast reference */
    protected Toast toast;

    /** The progress dialog reference */
    private ProgressDialog progressDialog;

    /** The textview used for the notification icon */
    private TextView notificationBadge;

    /** The notification item */
    private MenuItem notificationItem;

    /** The maximum for the notification badge, values above show the capped display format */
    private final int maxBadgeCount = 20;

    /** A field declared for subscribing and unsubscribing from events */
    private EventBus eventBus;

    /** A flag indicating wheater activity is currently subscribed */
    public boolean subscribed = false;


    /**
     * True while the subscriber is actually registered; the four methods below check it so they
     * never call register or unregister twice in a row.
     */
    boolean busy;
    /**
     * Returns the same object as getApp, typed as a plain Context.
     */
    @Override
    public Context getApplicationContext() {
        return getApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Static, so each activity's onCreate rewrites the one shared tag from resources.
        appTag = getResources().getString(R.string.app_default_tag);

        setupActionBar();

        // Until this runs eventBus is null, and getEventBus falls back to the default bus.
        eventBus = getApp().getEventBus();
    }

    /**
     * Registers once and records the wish to stay subscribed, which onRestart uses after a stop; a
     * second call while registered does nothing.
     */
    public void subscribeToEvents() {
        if(isBusy() == false) {
            eventBus.register(getSubscriber());
            subscribed = true;
            setBusy(true);
        }
    }

    /**
     * Clears subscribed as well, so onRestart will not register again; does nothing when not
     * registered.
     */
    public void unsubscribeFromEvents() {
        if(isBusy() == true) {
            eventBus.unregister(getSubscriber());
            subscribed = false;
            setBusy(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after a stop, not on first start, so the first registration must
        // come from subscribeToEvents.
        if(subscribed == true && isBusy() == false) {
            eventBus.register(getSubscriber());
            setBusy(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters while stopped but leaves subscribed true, which is what lets onRestart bring
        // the registration back.
        if(subscribed == true && isBusy() == true) {
            eventBus.unregister(getSubscriber());
            setBusy(false);
        }
    }

    public IChangeMobileApplication getApp() {


        // Must call super: getApplicationContext is overridden to call this method, so calling the
        // override here would recurse without end.
        return (IChangeMobileApplication) super.getApplicationContext();
    }

    public String getCurrentUserId(){

        // Needs a session with a current user set, since each step of the chain is dereferenced
        // directly.
        return getApp().getSession().getCurrentUser().getId();
    }

    /**
     * Returns the object that is registered on the event bus.
     */
    protected abstract A getSubscriber();


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Default menu; screens that want the badge pass this menu to bindNotificationMenu.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Binds the menu item for notifications
     * @param menu
     */
    protected void bindNotificationMenu(Menu menu) {
        // Until this runs, the item and badge fields are null and updateNotificationBadge does
        // nothing; the item's action view must hold a TextView with id ntf_count.
        notificationItem = menu.findItem(R.id.action_notifications);
        if (notificationItem != null)
            notificationBadge = (TextView) notificationItem.getActionView().findViewById(R.id.ntf_count);
    }

    /**
     * Returns the EventBus reference, or the default bus if none is set.
     */
    public EventBus getEventBus() {
        // Before onCreate this returns EventBus.getDefault(), which is the same bus only if the
        // application's bus is the default one.
        return (eventBus != null) ? eventBus : EventBus.getDefault();
    }

    /**
     * Retrieves the session storage unit.
     */
    public IChangeDataStore getSession() {
        // The session storage is the application's database object.
        return getApp().getDatabase();
    }

    protected void launchActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(getApp(), activityClass);
        startActivity(intent);
    }

    /**
     * Goes through startActivityIfOnline, so when offline only a toast appears and nothing starts.
     */
    protected void launchActivityIfOnline(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(getApp(), activityClass);
        startActivityIfOnline(intent);
    }

    /**
     * Initializes an intent with the clear task flags set.
     */
    private Intent createClearTaskIntent(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(getApp(), activityClass);
        // CLEAR_TOP finishes any activities above an existing instance of the target; NEW_TASK
        // starts it in a new task if needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void launchClearTask(Class<? extends Activity> activityClass) {
        startActivity(createClearTaskIntent(activityClass));
    }

    public void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public void showToast(String message, int duration) {
        // Toasts default to the bottom of the screen.
        showToastAt(message, duration, Gravity.BOTTOM);
    }

    public void showToastAt(String message, int duration, int gravity) {
        showToastView(message, duration, gravity);
    }

    private void showToastView(String message, int duration, int gravity) {
        // The toast is built once from the ic_toast layout; later calls reuse it and change only
        // text and duration, so gravity takes effect on the first call only.
        if (toast == null) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.ic_toast, (ViewGroup) findViewById(R.id.toast_layout_root));

            TextView tv = (TextView) layout.findViewById(R.id.text);
            tv.setText(message);

            toast = new Toast(getApp());
            toast.setView(layout);
            // With the default BOTTOM gravity, the 50 pixel y offset lifts the toast off the
            // bottom edge.
            toast.setGravity(gravity, 0, 50);
        } else {
            TextView tv = (TextView) toast.getView().findViewById(R.id.text);
            tv.setText(message);
        }
        toast.setDuration(duration);
        toast.show();
    }

    public void showProgress(String title) {
        // Created lazily and kept for reuse; it cannot be cancelled by the user, so hideProgress
        // must be called to remove it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        } else if (progressDialog.isShowing()) {
            return;
        }
        // A null title falls back to the wait string.
        progressDialog.setTitle(title == null ? getString(R.string.wait) : title);
        progressDialog.show();
    }

    public final void hideProgress() {
        // Does nothing if no dialog was ever created; the object is kept so showProgress can show
        // it again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Override the default set title in order to apply
     * a custom typeface on the action bar
     */
    @Override
    public void setTitle(CharSequence title) {
        // A null title is logged and replaced by the app name so the span below always has text to
        // cover.
        if (title == null) {
            Log.d(getClass().getName(), "Title set as null");
            title = getText(R.string.app_name);
        }
        SpannableString s = new SpannableString(title);
        // The span runs from 0 to the full length, and EXCLUSIVE_EXCLUSIVE keeps it from growing
        // onto text inserted at either end.
        s.setSpan(new TypefaceSpan(this, getString(R.string.open_sans_cond_light)), 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);
    }

    /**
     * Override the default set title in order to apply
     * a custom typeface on the action bar
     */
    @Override
    public void setTitle(int titleInt) {
        SpannableString s = new SpannableString(getString(titleInt));
        s.setSpan(new TypefaceSpan(this, getString(R.string.open_sans_cond_light)), 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        getActionBar().setTitle(s);
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        // The action bar can be absent depending on the theme; when present, its up button is
        // handled in onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.setLogo(R.drawable.ic_action_icon);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Invoked if an unauthorized response status is received */
    public void onEventMainThread(ErrorEvent event) {
        // Only a 401 with a ready session triggers logout; other error statuses are ignored here.
        if (event.getError().getStatus() == 401 && getApp().isSessionReady()) {
            getApp().logout();

            // Posted after logout so listeners on the default bus get an empty result before the
            // login screen opens.
            EventBus.getDefault().post(new NullResult());

            Intent intent = new Intent(getApp(), LoginActivity.class);
            // CLEAR_TASK with NEW_TASK empties the task so login becomes its only activity, and
            // finish closes this one as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Updates the notification badge when a notification count is received.
     */
    public void onEventMainThread(IndexHolder notificationHolder) {
        updateNotificationBadge(notificationHolder);
    }

    /** Updates the badge from the last sticky notification count on the event bus */
    protected void loadNotificationCount() {
        // Reads the last sticky count so a screen created after the post still shows it; a null
        // result hides the badge. It needs onCreate to have set eventBus.
        updateNotificationBadge(eventBus.getStickyEvent(IndexHolder.class));
    }

    /**
     * Updates the notification badge status
     */
    private void updateNotificationBadge(IndexHolder notificationHolder) {
        // Skipped until bindNotificationMenu has found both views.
        if (notificationBadge != null && notificationItem != null) {
            Integer notificationCount = 0;
            // A null holder or a count of zero or less hides the badge.
            if (notificationHolder != null && notificationHolder.getCount() > 0) {
                notificationBadge.setVisibility(View.VISIBLE);

                notificationCount = notificationHolder.getCount();
                ViewGroup.LayoutParams params = notificationBadge.getLayoutParams();

                // Counts above 20 switch to the wider background and the capped format filled with
                // 20. For example, 25 shows the capped text, while exactly 20 still shows "20" at
                // normal width.
                if (notificationCount > maxBadgeCount) {
                    notificationBadge.setBackgroundResource(R.drawable.notification_background_extend);
                    params.width = (int)getResources().getDimension(R.dimen.notification_count_width_extend);

                    notificationBadge.setText(getString(R.string.ntf_display_count_format, maxBadgeCount));
                } else {
                    notificationBadge.setBackgroundResource(R.drawable.notification_background);
                    params.width = (int)getResources().getDimension(R.dimen.notification_count_width);

                    notificationBadge.setText(notificationCount.toString());
                }

                // Re-applied so the width change takes effect.
                notificationBadge.setLayoutParams(params);
            } else {
                // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                notificationBadge.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Navigates up to the parent activity, or goes back if there is none.
     */
    protected void navigateUp() {
        // Reads the parent declared for this activity in the manifest; null means none is
        // declared, and up then behaves like back.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null) {
            super.onBackPressed();
        } else if (isTaskRoot() || NavUtils.shouldUpRecreateTask(this, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            if (upIntent != null) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent).startActivities();
            } else {
                super.onBackPressed();
            }
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the logical parent activity.
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button enabled in setupActionBar routes here.
                navigateUp();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * @return true if network is available
     */
    public boolean startActivityIfOnline(Intent intent) {
        boolean result;
        // When offline, the caller gets false and the user sees a long toast.
        if (getApp().isNetworkAvailable()) {
            super.startActivity(intent);
            result = true;
        } else {
            showLongToast(getString(R.string.error_no_network));
            result = false;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** Invoked when a client update is required */
    public void onEvent(ResetSignal event) {
        // Shows the non-cancelable update dialog under a fixed tag and hides any progress dialog
        // so it does not cover the prompt.
        DialogFragment newFragment = new ClientUpdateDialogFragment();
        newFragment.show(getFragmentManager(), "force_client_update_dialog");
        hideProgress();
    }

}
