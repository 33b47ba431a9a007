/*
 * Full-screen screen that takes a photo with the device camera or picks one from the gallery. It
 * returns the saved image's file name to the caller under "ichange.IMAGE_PATH". Each onResume
 * creates and runs a CameraStateTask, and onPause releases the camera or cancels that task.
 * initPreview hands the camera to CameraPreview and starts an orientation listener that feeds it
 * rotations. Results come back through onActivityResult. Request 2 is the crop started by
 * startCrop, which writes into the public pictures folder. Request 1 either returns the prepared
 * image name for a profile photo or copies a picked image into that folder. Button actions are
 * delegated to listener classes built in setupButtons.
 */
package com.raldeto.mobile.ichange.activities.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.data.util.ImageUtils;
import com.raldeto.mobile.ichange.ui.ICTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Capture photo activity.
 * </p>
 */
public class CapturePhotoActivity extends AbstractAppActivity {

    static final String TAG = CapturePhotoActivity.class.getSimpleName();
    /**
     * startCrop reads this path as the crop source; it is deleted when the crop is cancelled.
     */
    String capturedFilePath = null;
    /**
     * Name and path of the output file prepared for the crop. They are cleared whenever a result
     * is delivered or cancelled.
     */
    String resultImageName = null;
    String resultImagePath = null;
    CameraPreview cameraPreview;
    Camera camera;
    boolean previewing;
    int cameraId;
    /**
     * Static, so the last values written by setCameraDisplayOrientation are shared by all
     * instances.
     */
    static int cameraDisplayOrientation;
    static int displayRotationDegrees;
    private OrientationEventListener orientationListener;
    private CameraStateTask cameraOpenTask;
    /**
     * Read from the launching intent. It selects the front camera and hides the skip button.
     */
    boolean profilePhoto;
    Camera.ShutterCallback shutterCallback = new ShutterCallbackListener(this);
    Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);

    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.capture_photo_activity);
        subscribeToEvents();

        // Without an intent, cameraId keeps its default 0, the value of CAMERA_FACING_BACK, and
        // profilePhoto stays false.
        if (getIntent() != null) {
            profilePhoto = getIntent().getBooleanExtra("ichange.PROFILE_PHOTO", false);
            // The facing constant itself is used as the camera id passed to openCamera.
            cameraId = profilePhoto ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        // Stays false until initPreview succeeds. onPause relies on it to choose between releasing
        // the camera and cancelling the open task.
        previewing = false;

        // Must run after profilePhoto is read, because setupButtons hides the skip button based on
        // it.
        setupButtons();
    }

    /**
     * Opens only when no camera is held. switchCamera flips the id between back and front first,
     * so it has no effect while a camera is open. Returns whether a camera is now held, which may
     * be one opened earlier.
     */
    public boolean openCamera(boolean switchCamera) {
        boolean cameraFound = true;

        if (camera == null) {
            if (switchCamera) {
                this.cameraId = (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT
                        : Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            camera = getApp().openCamera(cameraId);
        }

        cameraFound = (camera != null);

        return cameraFound;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is made on each resume and kept so onPause can cancel it.
        cameraOpenTask = new CameraStateTask(this, cameraId);
        cameraOpenTask.execute();
    }

    protected CapturePhotoActivity getSelf() {
        return this;
    }

    @Override
    public void onClick(final View v) {
    }

    public void initPreview() {
        try {

            // Display orientation is set before the preview is configured. Any exception in this
            // method is logged and leaves previewing false.
            setCameraDisplayOrientation(this, camera);

            cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
            cameraPreview.setCamera(camera);
            cameraPreview.setCameraId(cameraId);

            // A listener left from an earlier resume is disabled before being replaced, so only
            // one feeds the preview.
            if (orientationListener != null) {
                orientationListener.disable();
            }

            orientationListener = new CapturePhotoOrientationListener(this, this);
            previewing = true;
            orientationListener.enable();

        } catch (Exception e) {
            Log.e(TAG, "failed on Setting Camera", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released only when the preview was set up; otherwise the open task may
        // still be running and is cancelled instead.
        if (previewing) // if the preview started successfully
        {
            releaseCamera();
            // Clears the preview's reference, so its callbacks stop configuring the released
            // camera.
            cameraPreview.setCamera(null);
            orientationListener.disable();
        } else {
            if (cameraOpenTask != null) {
                cameraOpenTask.cancel(true);
            }
        }
    }

    /**
     * Nulling the field lets openCamera open a fresh camera on the next resume.
     */
    final void releaseCamera() {
        if (null != camera) {
            camera.release();
            camera = null;
        }
    }

    final File createTempImageFile() {
        // The prefix is IMG_ plus a timestamp to the second. createTempFile adds its own digits,
        // so two calls in the same second still get distinct names.
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String imageFileName = "IMG_" + timeStamp;
        final File storageDir = ImageUtils.getIChangeDir();
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName, /* prefix */
                    ".jpeg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            // nothing
        }
        // Null when the file could not be created; callers check before using it.
        return image;
    }

    final File createPublicImageFile() {
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String imageFileName = "IMG_" + timeStamp;
        final File storageDir;
        // Same naming as createTempImageFile, but the file goes to ImageUtils.getPicturesDir().
        storageDir = new File(ImageUtils.getPicturesDir());
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName, /* prefix */
                    ".jpeg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            // nothing
        }
        return image;
    }

    /**
     * Sends the captured file to the system crop action with a 1:1 aspect and 640x640 output
     * written to a new public file. The output's name and path are kept so request 2 can return or
     * delete it. Nothing starts if the output file cannot be created.
     */
    final void startCrop() {
        final File origFile = new File(capturedFilePath);
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(Uri.fromFile(origFile), "image/*");
        File output = createPublicImageFile();
        if (null == output) {
            return;
        }
        resultImagePath = output.getAbsolutePath();
        resultImageName = output.getName();

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);

        // Request code 2 is matched in onActivityResult.
        startActivityForResult(intent, 2);

    }

    /**
     * Tell Android that a new media file is available, to force scan and index
     *
     * @param path Path to scan
     */
    private void scanMediaFile(String path) {
        // The broadcast asks the media scanner to index the file so it appears in media listings.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File f;
        switch (requestCode) {
            case 1: {
                // A cancel deletes any prepared output file and clears its name and path.
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (null != resultImagePath) {
                        f = new File(resultImagePath);
                        if (f.exists()) {
                            f.delete();
                        }
                        resultImagePath = null;
                        resultImageName = null;
                    }
                    return;
                }

                // Any other non-OK code returns without cleanup.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // For a profile photo the image is expected at resultImagePath already, and only
                // its name goes back to the caller.
                if (profilePhoto) {
                    //Retrieved taken photo, make sure it exist
                    if (null != resultImagePath) {
                        returnImagePath(resultImageName);
                        resultImagePath = null;
                        resultImageName = null;
                        finish();
                    }

                } else {
                    // When a photo was selected from the gallery
                    Uri imageUri = data.getData();
                    // The picked Uri is turned into a file path through the media provider.
                    // Without a path nothing happens and the screen stays open.
                    String realPath = getRealPathFromUri(getApp(), imageUri);
                    if (null == realPath) {
                        return;
                    }
                    File file = new File(realPath);

                    //Resize the image and recompress
                    Bitmap resizedBitmap = ImageUtils.decodeFileScaled(file);
                    // The scaled copy goes to a private temp file. On success, file points to it;
                    // otherwise the original picked file is copied as it is.
                    File scaledFile = createTempImageFile();
                    if (null != resizedBitmap && null != scaledFile) {
                        try {
                            FileOutputStream out = new FileOutputStream(scaledFile);
                            // Quality 100 keeps JPEG loss low; the size reduction comes from the
                            // scaling.
                            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            file = scaledFile;
                        } catch (Exception e) {
                            Log.e(TAG, "failed", e);
                        }
                    }

                    //Save it to picture folder
                    saveImage(file, false);
                    // saveImage has already copied the file to the public folder and finished the
                    // activity, so the temp copy is only cleanup.
                    if (null != scaledFile) {
                        scaledFile.delete();
                    }
                }
                break;
            }
            case 2: {
                // Crop cancelled: both the raw capture and the prepared output file are removed.
                if (resultCode == Activity.RESULT_CANCELED) {// crop cancelled
                    // delete the photo
                    if (null != capturedFilePath) {
                        new File(capturedFilePath).delete();
                        capturedFilePath = null;
                    }
                    // delete the cropped photo
                    new File(resultImagePath).delete();
                    resultImagePath = null;
                    resultImageName = null;
                    return;
                }

                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Only the raw capture is scanned into the media store, while the cropped file's
                // name is returned.
                if (null != capturedFilePath) {
                    scanMediaFile(capturedFilePath);
                    returnImagePath(resultImageName);
                    capturedFilePath = null;
                    resultImagePath = null;
                    resultImageName = null;
                    finish();
                }
                break;
            }
            default:
                // nothing
        }
    }

    /**
     * @param origFile    Source file
     * @param scanAndSave true to scan this file into the media store
     */
    final void saveImage(File origFile, boolean scanAndSave) {
        // Copies the source into a new public file, optionally scans the source (not the copy),
        // returns the copy's name and finishes. A null source does nothing.
        if (null != origFile) {
            //Create the public file to copy out the image
            File outFile = createPublicImageFile();
            if (null == outFile) {
                return;
            }

            //Copy the image into the public file
            copyFile(origFile, outFile);

            // register the original file with the media scanner if requested
            if (scanAndSave) {
                scanMediaFile(origFile.getAbsolutePath());
            }

            returnImagePath(outFile.getName());
            capturedFilePath = null;
            resultImagePath = null;
            resultImageName = null;
            finish();
        }
    }

    /**
     * Copies in 1 KB chunks. An IOException is only logged, and the caller still returns the
     * output's name.
     */
    private void copyFile(File orig, File out) {
        try {
            InputStream in = new FileInputStream(orig);
            OutputStream os = new FileOutputStream(out);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            in.close();
            os.close();
        } catch (IOException e) {
            Log.e(CapturePhotoActivity.class.getName(), e.getMessage());
        }
    }

    /**
     * @param context   app context
     * @param contentUri resource uri
     * @return translated Uri location that we can use to decode the image
     */
    private String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Only the DATA column, holding the file path, is requested.
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // A failed query or an empty result yields null.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Returns null if the provider has no DATA column; the cursor is still closed by the
            // finally block.
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0) {
                return null;
            }
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rotates the preview to match the display by combining the display rotation in degrees with
     * the sensor orientation; the front-camera formula mirrors the result. Example: back sensor 90
     * at ROTATION_0 gives (90-0+360)%360 = 90, and front sensor 270 at ROTATION_0 gives
     * (360-270)%360 = 90.
     */
    public static void setCameraDisplayOrientation(
            AbstractAppActivity activity, Camera camera) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();

        Camera.getCameraInfo(info.facing, info);

        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();

        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                // nothing
                break;
        }

        int orientation;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (360 - ((info.orientation + degrees) % 360)) % 360;
        } else { // back-facing
            orientation = (info.orientation - degrees + 360) % 360;
        }

        // Stored in static fields before being applied to the camera.
        cameraDisplayOrientation = orientation;
        displayRotationDegrees = degrees;

        camera.setDisplayOrientation(orientation);
    }

    /**
     * Only sets the result; the callers call finish themselves.
     */
    final void returnImagePath(final String imageName) {
        // return to sender.
        final Intent returnIntent = new Intent();
        // Carries only the file name, not the full path.
        returnIntent.putExtra("ichange.IMAGE_PATH", imageName);
        setResult(Activity.RESULT_OK, returnIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener exists only after initPreview reached the point of setting previewing.
        if (previewing) // if the preview started successfully
        {
            orientationListener.disable();
        }
    }

    /**
     * Configures the button listeners and initializes other button UI components
     */
    public void setupButtons() {

        // The capture button has separate tap and long-press listeners, each holding this
        // activity.
        final ImageButton buttonTakePhoto = (ImageButton) findViewById(R.id.button_capture);
        buttonTakePhoto.setOnClickListener(new TakePictureClickListener(this));
        buttonTakePhoto.setOnLongClickListener(new AutoFocusLongClickListener(this));

        final ICTextView buttonPickImage = (ICTextView) findViewById(R.id.button_image_gallery);
        buttonPickImage.setOnClickListener(new GalleryClickListener(this));

        final LinearLayout skipPhoto = (LinearLayout) findViewById(R.id.skip_photo_button);
        final ICTextView flipCamera = (ICTextView) findViewById(R.id.fig_1_flip_camera_imageButton);
        flipCamera.setOnClickListener(new RestartPreviewClickListener(this));

        //Only offer skipping the photo when it is not a profile photo
        if (profilePhoto) {
            skipPhoto.setVisibility(View.INVISIBLE);
        } else {
            skipPhoto.setOnClickListener(new CloseCameraClickListener(this));
        }
    }
}
