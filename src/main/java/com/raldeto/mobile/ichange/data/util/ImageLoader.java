/*
 * Process-wide helper that turns image names into local paths or remote URLs and hands them to
 * Glide. It can load into an ImageView asynchronously, block until a drawable or bitmap is ready,
 * or warm the cache after a delay through PreloadTask. init must run with the application before
 * getInstance, which throws otherwise, and later init calls keep the first instance. Every load
 * uses the application as the Glide context and caches both source and transformed results on
 * disk.
 */
package com.raldeto.mobile.ichange.data.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

import java.io.File;

public class ImageLoader {
    private static ImageLoader instance;
    private static final String TAG = ImageLoader.class.getSimpleName();
    /**
     * Package-visible so PreloadTask can reach the Glide context.
     */
    IChangeMobileApplication application;

    public static void init(IChangeMobileApplication application) {
        // Only the first call creates the instance; applications passed to later calls are
        // ignored.
        if (instance == null) {
            instance = new ImageLoader(application);
        }
    }

    public static ImageLoader getInstance() {
        if (instance == null)
            throw new IllegalStateException(TAG + " has not been started!");
        return instance;
    }

    private ImageLoader(IChangeMobileApplication application) {
        this.application = application;
    }


    /**
     * Builder for the image path. If the name starts with IMG_, it is taken from the local pictures directory,
     * otherwise it is fetched from the remote image bucket for the given size.
     *
     * @param url  image name
     * @param size size folder of the remote bucket
     * @return the image path
     */
    private String buildImageUrl(String url, String size) {
        StringBuilder sb = new StringBuilder();
        // Names with the IMG_ prefix are joined directly onto the local pictures directory, with
        // no size folder or extension added.
        if (url.startsWith("IMG_")) {
            sb.append(ImageUtils.getPicturesDir());
            sb.append(url);
        } else {
            // Prefers the session's image base URL and falls back to a fixed base when the session
            // has none.
            String baseUrl = application.getSession().getImageBaseUrl() != null ? application.getSession().getImageBaseUrl() : "https://images.example/";
            sb.append(baseUrl);
            sb.append(AndroidResourceLocator.get().getString(R.string.s3_env));

            // The remote path is base, environment string, then size folder and name with a .jpeg
            // suffix; for example size "thumb" and name "abc" end in "thumb/abc.jpeg".
            sb.append(size + File.separator + url + ".jpeg");

        }
        return sb.toString();
    }

    public void loadImage(String url, int placeholder, ImageView imageView, String size) {

        // Loads asynchronously and crops the result into a circle using Glide's shared bitmap
        // pool.
        Glide.with(application)
                .load(buildImageUrl(url, size))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(application).getBitmapPool()))
                .placeholder(placeholder)
                .into(imageView);
    }

    public void loadImageSync(String url, int placeholder, ImageView imageView, String size) {

        try {
            // Integer.MIN_VALUE for both sides requests the original size, and get blocks the
            // calling thread until the load finishes, so call this off the main thread; any
            // exception leaves the view unchanged.
            GlideDrawable drawable = Glide.with(application)
                    .load(buildImageUrl(url, size))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .transform(new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(application).getBitmapPool()))
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();

            imageView.setImageDrawable(drawable);
        } catch (Exception e) {
        }
    }

    public void loadImageWithPlaceholder(String url, int placeholder, ImageView imageView, String size) {
        Glide.with(application)
                .load(buildImageUrl(url, size))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .into(imageView);
    }

    public void loadTopCroppedImage(String url, int placeholder, ImageView imageView, String size) {

        // Crops the image to the full screen width and a height of 80% of that width, keeping the
        // top edge.
        Glide.with(application)
                .load(buildImageUrl(url, size))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .transform(new jp.wasabeef.glide.transformations.CropTransformation(Glide.get(application).getBitmapPool(), getScreenWidth(), getPaddedWidth(), jp.wasabeef.glide.transformations.CropTransformation.CropType.TOP))
                .into(imageView);

    }

    public void loadBitmapSync(String url, int placeholder, ImageView imageView, String size) {

        try {

            // Decodes to a plain Bitmap with no transformation, blocking in the same way as
            // loadImageSync.
            Bitmap drawable = Glide.with(application)
                    .load(buildImageUrl(url, size))
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholder)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();

            imageView.setImageBitmap(drawable);
        } catch (Exception e) {
        }
    }


    public void preloadThumbnail(String thumbUrl) {

        Log.d("preloadImageThumbnail", "posting preload image call...");
        // Preloads always use the "original" size folder.
        String thumbnailUrl = buildImageUrl(thumbUrl, "original");
        Log.d("preloadImageThumbnail", thumbnailUrl);
        // Preload after a short delay
        new Handler().postDelayed(new PreloadTask(this, thumbnailUrl), 4000);

    }

    private int getPaddedWidth() {
        int screenWidth = application.getResources().getDisplayMetrics().widthPixels;
        // Subtracts 20% of the screen width and truncates; a 1080 px wide screen gives 1080 - 216
        // = 864.
        return (int) (screenWidth - (screenWidth * 0.20d));
    }

    private int getScreenWidth() {
        return application.getResources().getDisplayMetrics().widthPixels;
    }

}
