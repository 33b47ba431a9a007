/*
 * Runnable that calls updateLikeView on the given like preview fragment each time it is run.
 */
package com.raldeto.mobile.ichange.activities.fragments;

class LikePreviewRefreshRunnable implements Runnable {
    final LikePreviewFragment fragment;

    LikePreviewRefreshRunnable(LikePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateLikeView();
    }
}
