/*
 * Click listener that calls openCamera on the image edit fragment for every click, ignoring the
 * clicked view.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

class TrackableImageEditPrimaryClickListener implements View.OnClickListener {
    final TrackableImageEditFragment fragment;

    TrackableImageEditPrimaryClickListener(TrackableImageEditFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.openCamera();
    }
}
