/*
 * Runnable posted by ImageLoader.preloadThumbnail that, when run, asks Glide to fetch the given
 * URL into its caches without any display target, using the loader's application as context.
 */
package com.raldeto.mobile.ichange.data.util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

class PreloadTask implements Runnable {

    final ImageLoader owner;
    final String url;

    PreloadTask(ImageLoader imageLoader, String url) {
        owner = imageLoader;

        this.url = url;
    }

    public void run() {

        Glide.with(owner.application)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
    }
}
