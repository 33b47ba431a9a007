package com.raldeto.mobile.ichange.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Base web view client that hands each link the web view is about to follow to the subclass by
 * its url alone.
 */
public abstract class BaseWebViewClient extends WebViewClient {

    /**
     * The web view itself is dropped, so subclasses decide from the url alone.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrlLoading(url);
    }

    /**
     * Returns true to stop the web view from loading the url, false to let it load.
     */
    public abstract boolean shouldOverrideUrlLoading(String url);
}
