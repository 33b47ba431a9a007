/*
 * Watches page titles in the summary web view and replaces a page titled ERROR_PAGE_TITLE with a
 * blank page and an error toast.
 */
package com.raldeto.mobile.ichange.activities.summary;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.raldeto.mobile.ichange.R;

class SummaryWebChromeClient extends WebChromeClient {

    final SummaryActivity activity;

    SummaryWebChromeClient(SummaryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        // Only an exact, case-sensitive title match counts as an error page.
        if (title.equals(SummaryActivity.ERROR_PAGE_TITLE)) {
            activity.webView.loadUrl("about:blank");
            activity.showLongToast(activity.getString(R.string.webpage_error));
        }
    }
}
