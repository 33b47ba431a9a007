/*
 * Web view client for the terms and policies page. It blocks link navigation while the device is
 * offline and explains why with a toast. It also shows a progress indicator from the start of each
 * page load until that load finishes.
 */
package com.raldeto.mobile.ichange.activities.main;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.ui.BaseWebViewClient;

class TermsPoliciesWebViewClient extends BaseWebViewClient {

    /**
     * pageActivity serves the network check and toast, while activity serves the progress
     * indicator.
     */
    final TermsPoliciesActivity pageActivity;
    final TermsPoliciesActivity activity;

    TermsPoliciesWebViewClient(TermsPoliciesActivity pageActivity, TermsPoliciesActivity activity) {
        super();
        this.pageActivity = pageActivity;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // The result is true only when the network is unavailable, and the toast is shown in that
        // same case.
        boolean shouldOverrideUrl = false;

        final IChangeMobileApplication application = this.pageActivity.getApp();
        if (!application.isNetworkAvailable()) {
            pageActivity.showLongToast(pageActivity.getString(R.string.error_no_network));
            shouldOverrideUrl = true;
        }

        return shouldOverrideUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Paired with hideProgress in onPageFinished, so every started load shows the indicator
        // until it completes.
        activity.showProgress(activity.getString(R.string.wait));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        activity.hideProgress();
    }
}
