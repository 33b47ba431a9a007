/*
 * A click reports a null image path back through the activity and then finishes it, so no photo is
 * returned.
 */
package com.raldeto.mobile.ichange.activities.camera;

import android.view.View;

class CloseCameraClickListener implements View.OnClickListener {

  final CapturePhotoActivity activity;

  CloseCameraClickListener(CapturePhotoActivity camera) {this.activity = camera;}

  @Override
  public void onClick(View view) {
    activity.returnImagePath(null);
    activity.finish();
  }
}
