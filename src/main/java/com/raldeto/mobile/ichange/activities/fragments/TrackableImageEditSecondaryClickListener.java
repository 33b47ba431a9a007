/*
 * Click listener with the same action as the primary one: each click calls the image edit
 * fragment's openCamera.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.view.View;

class TrackableImageEditSecondaryClickListener implements View.OnClickListener {
    final TrackableImageEditFragment fragment;

    TrackableImageEditSecondaryClickListener(TrackableImageEditFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.openCamera();
    }
}
