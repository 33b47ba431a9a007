package com.raldeto.mobile.ichange.activities.camera;

import android.hardware.Camera;

/**
 * Shutter callback passed to the camera when a picture is taken; does nothing.
 */
class ShutterCallbackListener implements Camera.ShutterCallback {

  /**
   * Kept for the activity back-reference only; onShutter never reads it.
   */
  final CapturePhotoActivity activity;

  ShutterCallbackListener(CapturePhotoActivity camera) {this.activity = camera;}

  @Override
  public void onShutter() {
  }
}
