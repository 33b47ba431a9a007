/*
 * Runs on its own thread and polls a ShareView every 100 ms until its image is loaded and it is
 * ready, giving up after 90 polls (about nine seconds). It then calls bindViews with the view's
 * listener on this same thread.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.util.Log;

class ImageLoadWaiter implements Runnable {
    final ShareView shareView;
    ImageLoadWaiter(ShareView shareView) {
        this.shareView = shareView;
    }

    @Override
    public void run() {
        long countTick = 0;
        long maxCount = 90;
        while(!shareView.isImageLoaded() || !shareView.isReady()) {
            try {
                // On timeout the loop still falls through to bindViews, so a view that never
                // became ready is bound with whatever response it holds, possibly null.
                if(countTick == maxCount){
                    Thread.interrupted();
                    Log.d(ShareView.TAG, "Image load is taking too long. Please ensure path is correct");
                    break;
                }
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();  //TODO - Better exception handling required
            }
            countTick++;
        }
        shareView.bindViews(shareView.viewCreatedListener);
    }

}
