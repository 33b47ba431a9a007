/*
 * Shows a camera's live preview on a SurfaceView and chooses preview and picture sizes for it.
 * setCamera stores the camera, reads its supported sizes, registers for surface callbacks and
 * picks sizes from the last measured width and height. onMeasure repeats that choice on every
 * measure pass. surfaceChanged is the single place that applies settings to the camera: it stops
 * the preview, sets focus mode and both sizes, then restarts. setOrientation turns a device angle
 * into a rotation, reruns surfaceChanged when the rotation changes, and getPreviewRotation returns
 * it.
 */
package com.raldeto.mobile.ichange.activities.camera;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private SurfaceHolder surfaceHolder;
    private Camera camera;

    private Size previewSize;
    Size pictureSize;

    private List<Size> supportedPreviewSizes;
    private List<Size> supportedPictureSizes;

    /**
     * The rotation computed by setOrientation, between 0 and 359; it starts at 0.
     */
    private int orientation;
    private Parameters parameters;

    private int cameraId;
    /**
     * -1 until setCameraId or a rotation change first copies the current cameraId into it.
     */
    private int previousCameraId = -1;
    /**
     * Stored by onMeasure so setCamera can pick sizes. Both are 0 if setCamera runs before the
     * first measure pass.
     */
    private int measuredHeight;
    private int measuredWidth;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCamera(Camera camera) {

        this.camera = camera;

        // A null camera only clears the field; sizes, holder and callback registration keep their
        // previous values.
        if (this.camera == null) {
            return;
        }

        this.supportedPreviewSizes = this.camera.getParameters().getSupportedPreviewSizes();
        this.supportedPictureSizes = this.camera.getParameters().getSupportedPictureSizes();

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        if (supportedPreviewSizes != null) {
            previewSize = getOptimalSize(supportedPreviewSizes, measuredWidth, measuredHeight);
            Log.d(TAG, "PreviewSize :" + previewSize.width + "x" + previewSize.height);
        }

        if (supportedPictureSizes != null) {
            pictureSize = getOptimalSize(supportedPictureSizes, measuredWidth, measuredHeight);
            Log.d(TAG, "PictureSize :" + pictureSize.width + "x" + pictureSize.height);
        }

        // Called directly, not only by the holder, so the new camera is configured at once.
        // surfaceChanged returns early when there is no surface.
        surfaceChanged(surfaceHolder, 0, 0, 0);
    }

    public void setCameraId(int cameraId) {
        // The old id is saved before the new one replaces it.
        this.previousCameraId = this.cameraId;
        this.cameraId = cameraId;
    }

    public int getPreviewRotation() {
        return orientation;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The Surface has been created, now tell the camera where to draw the preview.
        if (camera != null) {
            try {
                // Attaches the preview to the new surface and starts it; a failure is only logged.
                camera.setPreviewDisplay(holder);
                camera.startPreview();

            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Among sizes whose width/height ratio lies within 0.1 of height/width, picks the one whose
     * height is nearest to the width argument; if none qualify, the nearest height wins regardless
     * of ratio. Example: width 720, height 1280 gives a target ratio of 1.78 and a target height
     * of 720, so 1280x720 (height off by 0) beats 1920x1080 (off by 360). With width 0 the target
     * height is 0, so the smallest height is chosen.
     */
    private Size getOptimalSize(List<Size> supportedPreviewSizes, int width, int height) {

        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) height / width;

        // The ratio above is computed before this check; a null list returns null.
        if (supportedPreviewSizes == null) return null;

        Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // The strict < keeps the first size in list order when two heights are equally close.
        int targetHeight = width;

        // Try to find an size match aspect ratio and size
        for (Size size : supportedPreviewSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Size size : supportedPreviewSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        measuredHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // The width is clamped to at most the height. Example: an offered 1920x1080 is measured as
        // 1080x1080.
        measuredWidth = Math.min(measuredWidth, measuredHeight);

        setMeasuredDimension(measuredWidth, measuredHeight);

        // Sizes are re-chosen on every measure pass but only reach the camera at the next
        // surfaceChanged.
        if (supportedPreviewSizes != null) {
            previewSize = getOptimalSize(supportedPreviewSizes, measuredWidth, measuredHeight);
            Log.d(TAG, "SelectedPreviewSize :" + previewSize.width + "x" + previewSize.height);
        }

        if (supportedPictureSizes != null) {
            pictureSize = getOptimalSize(supportedPictureSizes, measuredWidth, measuredHeight);
            Log.d(TAG, "SelectedPictureSize :" + pictureSize.width + "x" + pictureSize.height);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        // surfaceHolder is assigned in setCamera, which also registers this callback, so
        // holder-driven calls find it set.
        if (surfaceHolder.getSurface() == null || camera == null) {
            return;
        }

        try {
            // The preview must be stopped before its size is changed.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        try {

            camera.setPreviewDisplay(surfaceHolder);

            parameters = camera.getParameters();

            List<String> modes = parameters.getSupportedFocusModes();

            if (modes == null) {
                modes = new ArrayList<>();
            }

            // Continuous picture focus is preferred, then auto; if neither is supported, the
            // camera's current mode is kept.
            if (modes.contains(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (modes.contains(Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            }

            // A null preview or picture size throws here. The catch below logs it, and the preview
            // stays stopped.
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            if (parameters != null) {
                camera.setParameters(parameters);
            }

            camera.startPreview();

            Log.d(TAG, "Preview Size: " + previewSize.height + " x " + previewSize.width);
            Log.d(TAG, "Picture Size: " + parameters.getPictureSize().height + " x " + parameters.getPictureSize().width);

        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e);
            e.printStackTrace();
        }
    }

    public void setOrientation(int angle) {
        if (angle != OrientationEventListener.ORIENTATION_UNKNOWN) {

            int degrees;

            // Buckets the device angle into quarter turns: 0–45 and 316–359 give 0, 46–135 give
            // 90, 136–225 give 180, 226–315 give 270. Example: 100 gives 90.
            if (angle <= 45 || angle > 315)
                degrees = 0; // Portrait
            else if (angle <= 135)
                degrees = 90; // Landscape
            else if (angle <= 225)
                degrees = 180; // Inverse Portrait
            else if (angle <= 315)
                degrees = 270; // Inverse Landscape
            else
                degrees = 0; // Unspecified

            Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            Camera.getCameraInfo(info.facing, info);

            int orientation;

            // A front camera counts the device rotation the other way. Example: sensor 270 and
            // degrees 90 give 180 for front, and (90+270)%360 = 0 for back.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                orientation = (info.orientation - degrees + 360) % 360; // front pic
            } else { // back-facing
                orientation = (degrees + info.orientation) % 360; // back pic
            }

            // Only a real change restarts the preview, so steady sensor readings do not stop and
            // restart it each time.
            if (orientation != this.orientation) {
                this.previousCameraId = this.cameraId;
                this.orientation = orientation;
                surfaceChanged(surfaceHolder, 0, 0, 0);
            }
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

}
