/*
 * Routes touches on the agreement text's links through a network check. When the application
 * reports no network, it shows a long toast and swallows the touch. Otherwise it passes the event
 * to the view's own onTouchEvent, so the links behave as usual.
 */
package com.raldeto.mobile.ichange.activities.account;

import android.view.MotionEvent;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;

class NetworkCheckTouchListener implements View.OnTouchListener {
    final AcceptTermsPoliciesDialogFragment fragment;

    NetworkCheckTouchListener(AcceptTermsPoliciesDialogFragment acceptTermsPoliciesDialogFragment) {
        fragment = acceptTermsPoliciesDialogFragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean retval;
        final IChangeMobileApplication app = (IChangeMobileApplication) fragment.getActivity().getApplicationContext();
        // we make sure a network is available before we continue
        if (!app.isNetworkAvailable()) {
            // display error message
            ((AbstractAppActivity) fragment.getActivity()).showLongToast(fragment.getString(R.string.error_no_network));
            // Returning true consumes the event, so the link under the finger never receives it.
            retval = true;
        } else {
            retval = v.onTouchEvent(event);
        }
        return retval;
    }
}
