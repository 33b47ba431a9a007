/*
 * A long press triggers camera autofocus, with the preview as callback, only while previewing with
 * an open camera; the press is always consumed.
 */
package com.raldeto.mobile.ichange.activities.camera;

import android.view.View;

class AutoFocusLongClickListener implements View.OnLongClickListener {

  final CapturePhotoActivity activity;

  AutoFocusLongClickListener(CapturePhotoActivity camera) {this.activity = camera;}

  @Override
  public boolean onLongClick(View v) {
    if (activity.previewing && activity.camera != null) {
      activity.camera.autoFocus(activity.cameraPreview);
    }
    return true;
  }
}
