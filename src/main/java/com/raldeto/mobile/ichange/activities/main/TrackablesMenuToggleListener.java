/*
 * Toggles the trackables list popup anchored to the tapped view. The popup is created on the first
 * click and cached in the activity's popupWindow field, so later clicks reuse it. Each click
 * either dismisses the popup or shows it and flips the arrow to its "close" icon.
 */
package com.raldeto.mobile.ichange.activities.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import com.raldeto.mobile.ichange.R;

class TrackablesMenuToggleListener implements View.OnClickListener {

    final MainActivity activity;
    final ImageView arrowView;

    TrackablesMenuToggleListener(MainActivity activity, ImageView arrowView) {
        this.activity = activity;
        this.arrowView = arrowView;
    }

    @Override
    public void onClick(View view) {
        // Built only once: the dismiss listener restores the arrow icon, and the activity itself
        // receives item clicks.
        if (activity.popupWindow == null) {
            activity.popupWindow = new ListPopupWindow(activity);
            activity.popupWindow.setOnDismissListener(new TrackablesMenuDismissListener(this));
            activity.popupWindow.setOnItemClickListener(activity);
            activity.popupWindow.setAdapter(activity.trackablesAdapter);
            activity.popupWindow.setWidth((int) activity.getResources().getDimension(R.dimen.trackable_menu_width));
            activity.popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            // A modal popup receives all touch input, and a touch outside it dismisses it.
            activity.popupWindow.setModal(true);
        }

        if (activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        } else {
            activity.popupWindow.setAnchorView(view);
            activity.popupWindow.show();
            // The popup's list view exists only after show(), so the divider is removed here
            // rather than during setup.
            activity.popupWindow.getListView().setDividerHeight(0);

            this.arrowView.setImageDrawable(activity.getSelf().getResources().getDrawable(R.drawable.ic_close_trackables_menu));
        }
    }
}
