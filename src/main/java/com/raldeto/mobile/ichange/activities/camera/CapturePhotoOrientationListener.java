package com.raldeto.mobile.ichange.activities.camera;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Forwards device orientation changes to the camera preview of the {@link CapturePhotoActivity}.
 */
class CapturePhotoOrientationListener extends OrientationEventListener {

    /**
     * Passes every raw angle to the activity's preview; cameraPreview must be set before enable()
     * is called.
     */
    final CapturePhotoActivity activity;

    CapturePhotoOrientationListener(CapturePhotoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        activity.cameraPreview.setOrientation(orientation);
    }
}
