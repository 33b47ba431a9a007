/*
 * Opens the terms and policies screen when the drawer's legal text is tapped. The screen is
 * started through the host activity's startActivityIfOnline rather than startActivity.
 */
package com.raldeto.mobile.ichange.activities.main.navigation;

import android.content.Intent;
import android.view.View;

import com.raldeto.mobile.ichange.activities.main.TermsPoliciesActivity;

class TermsLinkClickListener implements View.OnClickListener {

        final NavigationDrawerFragment fragment;

        TermsLinkClickListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            final Intent i = new Intent(this.fragment.activity, TermsPoliciesActivity.class);
            this.fragment.activity.startActivityIfOnline(i);
        }
    }
