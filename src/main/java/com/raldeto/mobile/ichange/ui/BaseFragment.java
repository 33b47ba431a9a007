/*
 * Base fragment that keeps its host as AbstractAppActivity, tracks whether it is subscribed to the
 * default EventBus, and offers one reusable non-cancelable progress dialog. register, and loadData
 * which calls it, set isRegistered, so onDestroy unregisters only fragments that actually
 * subscribed.
 */
package com.raldeto.mobile.ichange.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    public boolean isRegistered = false;
    public AbstractAppActivity activity;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public void onAttach(Activity _activity) {
        super.onAttach(_activity);
        // The cast throws ClassCastException if the host is not an AbstractAppActivity.
        activity = (AbstractAppActivity) getActivity();
    }

    public void register() {
        EventBus.getDefault().register(this);
        isRegistered = true;
    }

    /**
     * Subscribes the fragment to the bus, where the data its screen requested arrives; fragments
     * that request their own data override it.
     */
    public void loadData() {
        register();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (isRegistered) {
            EventBus.getDefault().unregister(this);
        }

    }

    public AbstractAppActivity getAppActivity() {
        return (AbstractAppActivity) getActivity();
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * The dialog is created on first use and then reused. A call while it is already showing
     * returns early, so the title is not updated. A null message falls back to R.string.wait.
     */
    protected void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getAppActivity());
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        } else {
            if (progressDialog.isShowing()) {
                return;
            }
        }

        progressDialog.setTitle(message == null ? getString(R.string.wait) : message);
        progressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    protected final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }
}
