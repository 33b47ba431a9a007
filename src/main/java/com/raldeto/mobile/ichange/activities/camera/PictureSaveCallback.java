package com.raldeto.mobile.ichange.activities.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.Log;

import com.raldeto.mobile.ichange.data.util.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Once image is captured and returned, it is rotated and saved to a temp file, then if profile pic
 * needs to be cropped, pass to profile crop screen, otherwise the image is saved.
 */
class PictureSaveCallback implements Camera.PictureCallback {

  final CapturePhotoActivity activity;

  PictureSaveCallback(CapturePhotoActivity camera) {
    this.activity = camera;
  }

  @Override
  public void onPictureTaken(byte[] imageData, Camera camera) {
    // A null file means no temp file could be created, so the shot is dropped and the preview
    // restarted for another try.
    File file = activity.createTempImageFile();
    if (file == null) {
      activity.camera.startPreview();
    } else {
      int previewRotation = activity.cameraPreview.getPreviewRotation();
      // Sums sensor, preview and display rotation; e.g. 90 + 180 + 270 = 540, and 540 % 360 = 180
      // degrees.
      int degree = (CapturePhotoActivity.cameraDisplayOrientation + previewRotation + CapturePhotoActivity.displayRotationDegrees) % 360;

      try {
        // The camera id is passed along, so the same bytes may be decoded differently for each
        // camera.
        Bitmap realImage = ImageUtils.decodeBytesRotated(imageData, degree, activity.cameraId);

        FileOutputStream ostream = new FileOutputStream(file);
        // Quality 100 keeps JPEG loss to a minimum on this re-encode.
        realImage.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
        ostream.close();

        activity.capturedFilePath = file.getAbsolutePath();

        //Pixels are already rotated, so reset the EXIF orientation to normal.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // Since the pixels were already turned, a stale orientation tag would make viewers rotate
        // the image a second time.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();

        // Profile photos go to cropping first; all others are saved at once.
        if (activity.profilePhoto) {
          activity.startCrop();
        } else {
          activity.saveImage(file, true);
        }
        Log.d(CapturePhotoActivity.TAG, "jpegCallBack successful");
      } catch (Exception e) {
        Log.e(CapturePhotoActivity.TAG, "failed", e);
      } finally {
        // Runs on success and on failure, so the camera is released however the save ends.
        activity.releaseCamera();
      }
    }
  }
}
