/*
 * Posted to the drawer layout so that the drawer toggle's indicator is synced with the drawer
 * state after pending layout work.
 */
package com.raldeto.mobile.ichange.activities.main.navigation;

class DrawerSyncRunnable implements Runnable {

        final NavigationDrawerFragment fragment;

        DrawerSyncRunnable(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.drawerToggle.syncState();
        }
    }
