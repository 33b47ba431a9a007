/*
 * A click takes a picture only while previewing with an open camera, using the activity's shutter
 * and picture callbacks and no raw callback.
 */
package com.raldeto.mobile.ichange.activities.camera;

import android.view.View;

class TakePictureClickListener implements View.OnClickListener {

  final CapturePhotoActivity activity;

  TakePictureClickListener(CapturePhotoActivity camera) {this.activity = camera;}

  @Override
  public void onClick(View v) {
    if (activity.previewing && activity.camera != null) {
      activity.camera.takePicture(activity.shutterCallback, null, activity.pictureCallback);
    }
  }
}
