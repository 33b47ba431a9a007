/*
 * Tapping the drawer's profile header selects position -1, which matches no list row and so is
 * passed to the host as id -1.
 */
package com.raldeto.mobile.ichange.activities.main.navigation;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {

        final NavigationDrawerFragment fragment;

        ProfileClickListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.selectItem(-1);
        }
    }
