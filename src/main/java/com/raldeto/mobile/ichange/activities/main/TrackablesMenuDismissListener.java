/*
 * Runs when the trackables popup closes, by any means. It swaps the toggle's arrow back to its
 * "open" icon and invalidates the options menu so the action bar is rebuilt.
 */
package com.raldeto.mobile.ichange.activities.main;

import android.widget.PopupWindow;

import com.raldeto.mobile.ichange.R;

class TrackablesMenuDismissListener implements PopupWindow.OnDismissListener {

        final TrackablesMenuToggleListener toggleListener;

        TrackablesMenuDismissListener(TrackablesMenuToggleListener toggleListener) {
            this.toggleListener = toggleListener;
        }

        @Override
        public void onDismiss() {
            this.toggleListener.arrowView.setImageDrawable(this.toggleListener.activity.getSelf().getResources().getDrawable(R.drawable.ic_open_trackables_menu));
            this.toggleListener.activity.invalidateOptionsMenu();
        }
    }
