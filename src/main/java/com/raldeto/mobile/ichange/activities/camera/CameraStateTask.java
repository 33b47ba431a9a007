package com.raldeto.mobile.ichange.activities.camera;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * AsyncTask that opens the camera in the background, then starts the preview or closes the screen.
 */
class CameraStateTask extends AsyncTask<Void, Void, Void> {

  /**
   * Weak so the background task does not keep a destroyed activity alive.
   */
  private final WeakReference<CapturePhotoActivity> activityRef;
  private final int captureMode;
  /**
   * Written on the background thread and read in onPostExecute on the UI thread.
   */
  private boolean stateResult = false;

  public CameraStateTask(CapturePhotoActivity activity, final int captureMode) {
    this.activityRef = new WeakReference<CapturePhotoActivity>(activity);
    this.captureMode = captureMode;
  }

  @Override
  protected Void doInBackground(Void... params) {
    return checkActivityState(params);
  }

  protected Void checkActivityState(Void... params) {
    CapturePhotoActivity activity = activityRef.get();
    if (activity != null) {
      // A collected activity leaves stateResult false, but finishOrRestart then finds no activity
      // and does nothing.
      stateResult = activity.openCamera(false);
    }

    return null;
  }

  @Override
  protected void onPostExecute(Void valid) {
    finishOrRestart(valid);
  }

  /**
   * Start the preview if the camera was opened, otherwise finish the activity
   */
  protected void finishOrRestart(Void params) {
    // A cancelled task touches neither the preview nor the activity.
    if (!isCancelled()) {
      CapturePhotoActivity activity = activityRef.get();
      if (activity != null) {
        if (stateResult) {
          activity.initPreview();
        } else {
          // The screen is closed when the camera could not be opened.
          activity.finish();
        }
      }
    }
  }
}
