/*
 * Ties loading in the summary web view to SummaryActivity's progress bar, and clears the view to
 * about:blank with an error toast when loading fails.
 */
package com.raldeto.mobile.ichange.activities.summary;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.ui.BaseWebViewClient;

class SummaryWebViewClient extends BaseWebViewClient {

    final SummaryActivity activity;


    SummaryWebViewClient(SummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Offline, any URL except about:blank is refused with a no-network toast; about:blank is
        // let through so the error handlers can still clear the page.
        if (!activity.getApp().isNetworkAvailable() && !url.equals("about:blank")) {
            activity.showLongToast(activity.getString(R.string.error_no_network));
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Loading the blank page after an error does not bring up the progress bar.
        if (!url.equals("about:blank")) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Hidden for every finished page, including about:blank, so no bar is left showing after
        // an error.
        activity.progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.webView.loadUrl("about:blank");
        activity.showLongToast(activity.getString(R.string.webpage_error));
    }


}
