/*
 * While a preview is running, a click restarts the camera: it stops the preview, releases the
 * camera, reopens it with openCamera(true), binds it to the preview surface, then reinitialises
 * and starts the preview.
 */
package com.raldeto.mobile.ichange.activities.camera;

import android.view.View;

import java.io.IOException;

class RestartPreviewClickListener implements View.OnClickListener {

  final CapturePhotoActivity activity;

  RestartPreviewClickListener(CapturePhotoActivity camera) {this.activity = camera;}

  @Override
  public void onClick(View v) {
    if (activity.previewing) {
      try {
        if (activity.camera != null) {
          activity.camera.stopPreview();
        }
        activity.releaseCamera();

        activity.openCamera(true);
        activity.camera.setPreviewDisplay(activity.cameraPreview.getHolder());
      } catch (IOException e) {
        e.printStackTrace();
      }

      activity.initPreview();
      activity.camera.startPreview();
    }
  }
}
