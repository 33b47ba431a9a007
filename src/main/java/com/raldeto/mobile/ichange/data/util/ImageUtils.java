/*
 * Decodes images from camera bytes or files into downscaled, centre-cropped square bitmaps, reads
 * EXIF rotation, and encodes a stored picture as Base64 JPEG text. Both decode paths read only the
 * bounds first, pick a power-of-two sample size to fit roughly 640x1024, decode at that size, then
 * pass the bitmap to cropSquareRotated. getInstance must run before getPicturesDir or
 * encodeJpegBase64, because only its constructor stores the application they use.
 */
package com.raldeto.mobile.ichange.data.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * Resolved once when the class loads, from the shared external DCIM folder rather than
     * app-specific storage.
     */
    private static final String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    private static ImageUtils instance;
    private static IChangeMobileApplication application;

    /**
     * A later call with a different app returns the existing instance and keeps the first
     * application.
     */
    public static ImageUtils getInstance(IChangeMobileApplication app) {
        if (instance == null) {
            instance = new ImageUtils(app);
        }
        return instance;
    }

    private ImageUtils(IChangeMobileApplication app) {
        application = app;
    }

    public static String encodeJpegBase64(String imgUri) {
        // imgUri is a name relative to the app's Pictures folder, appended after its trailing
        // separator; a missing or undecodable file returns null.
        File file = new File(getPicturesDir() + imgUri);
        String nativePath = file.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(nativePath);
        if(bitmap == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes at JPEG quality 75 whatever the source format; Base64.DEFAULT output contains
        // line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        byte[] byteImage = baos.toByteArray();
        return Base64.encodeToString(byteImage, Base64.DEFAULT);
    }

    public static File getIChangeDir() {
        String path = dcimPath + File.separator + "iChange";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static String getPicturesDir() {
        return application.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator;
    }

    /**
     * A missing orientation tag counts as normal, and an IOException is printed and gives 0.
     */
    public static int getExifRotation(String imgPath) {
        int rotate = 0;
        try {
            File imageFile = new File(imgPath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            rotate = exifOrientationToDegrees(orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * The codes match ExifInterface's ORIENTATION_ROTATE_90 (6), ORIENTATION_ROTATE_180 (3) and
     * ORIENTATION_ROTATE_270 (8); flips and other codes give 0.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        int rotation;
        switch (exifOrientation) {

            case 6:
                rotation = 90;
                break;
            case 3:
                rotation = 180;
                break;
            case 8:
                rotation = 270;
                break;
            default:
                rotation = 0;
        }
        return rotation;
    }

    /**
     * Doubles the sample size while both halved sides, divided by it, still exceed the target, so
     * the result is a power of two. Example: 3000x4000 to 640x1024 halves to 1500 and 2000; at 1
     * both exceed, so it becomes 2; then 1000 is not above 1024, so 2 is returned.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The incoming rotate only acts as a flag: just 180 is honoured, becoming 90 for facing 0 or
     * 270 for facing 1, and every other value gives no rotation.
     */
    public static Bitmap decodeBytesRotated(byte[] file, int rotate, int facing) {
        BitmapFactory.Options filterOptions = new BitmapFactory.Options();
        // Bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
        // size is known before the real decode.
        filterOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(file, 0, file.length, filterOptions);
        float imageHeight = filterOptions.outHeight;
        float imageWidth = filterOptions.outWidth;
        BitmapFactory.Options options = new BitmapFactory.Options();
        int inSimpleSize = 1;
        int maxWidth = 640;
        int maxHeight = 1024;
        if (imageHeight > maxHeight || imageWidth > maxWidth) {

            inSimpleSize  = calculateInSampleSize((int) imageWidth,  (int) imageHeight, maxWidth, maxHeight);
        }

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSimpleSize;

        Bitmap bitmap = BitmapFactory.decodeByteArray(file, 0, file.length, options);
        // Only an upside-down capture gets rotated, depending on the camera facing
        if (rotate == 180 && facing == 0) {
            rotate = ImageUtils.exifOrientationToDegrees(6);
        } else if(rotate == 180 && facing == 1){
            rotate = ImageUtils.exifOrientationToDegrees(8);
        } else {
            rotate = 0;
        }
        return cropSquareRotated(bitmap, rotate);
    }

    public static Bitmap decodeFileScaled(File file) {
        Matrix matrix = new Matrix();
        String imgPath = file.getAbsolutePath();
        // Here the rotation comes from the file's EXIF orientation instead of a caller value.
        int rotate = getExifRotation(imgPath);
        BitmapFactory.Options filterOptions = new BitmapFactory.Options();
        filterOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, filterOptions);
        float imageHeight = filterOptions.outHeight;
        float imageWidth = filterOptions.outWidth;
        BitmapFactory.Options options = new BitmapFactory.Options();
        int inSimpleSize = 1;
        int maxWidth = 640;
        int maxHeight = 1024;
        if (imageHeight > maxHeight || imageWidth > maxWidth) {
            inSimpleSize  = calculateInSampleSize((int) imageWidth, (int) imageHeight, maxWidth, maxHeight);
        }
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSimpleSize;

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);


        return cropSquareRotated(bitmap, rotate);
    }

    /**
     * Keeps the largest centred square, its side the shorter dimension, and rotates in the same
     * createBitmap call with filtering on. Example: 1500x2000 starts at y = 1000 - 750 = 250 and
     * keeps 1500x1500.
     */
    private static Bitmap cropSquareRotated(Bitmap source, int rotate) {
        Bitmap bmResult = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        if (source.getHeight() >= source.getWidth()) {
            bmResult = Bitmap.createBitmap(source, 0, source.getHeight() / 2 - source.getWidth() / 2, source.getWidth(), source.getWidth(), matrix, true);
        } else {
            bmResult = Bitmap.createBitmap(source, source.getWidth() / 2 - source.getHeight() / 2, 0, source.getHeight(), source.getHeight(), matrix, true);
        }
        return bmResult;
    }
}
