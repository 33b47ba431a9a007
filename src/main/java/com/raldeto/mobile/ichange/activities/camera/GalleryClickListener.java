package com.raldeto.mobile.ichange.activities.camera;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class GalleryClickListener implements View.OnClickListener {

  final CapturePhotoActivity activity;

  GalleryClickListener(CapturePhotoActivity camera) {this.activity = camera;}

  @Override
  public void onClick(View v) {
    // The pick comes back under request code 1 in onActivityResult.
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    // A profile photo is cropped square by the picker straight into a new public file, which
    // onActivityResult returns (or deletes on cancel); any other pick is resized there.
    if (activity.profilePhoto) {
      File output = activity.createPublicImageFile();
      // If no file could be made, the picker is not opened, so no result comes back for code 1.
      if (null == output) {
        return;
      }
      // Set before launch so onActivityResult knows where the picker wrote the cropped image.
      activity.resultImagePath = output.getAbsolutePath();
      activity.resultImageName = output.getName();

      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      // A fixed 640 by 640 pixel output, which matches the 1:1 aspect set above.
      intent.putExtra("outputX", 640);
      intent.putExtra("outputY", 640);
    }
    activity.startActivityForResult(intent, 1);
  }
}
