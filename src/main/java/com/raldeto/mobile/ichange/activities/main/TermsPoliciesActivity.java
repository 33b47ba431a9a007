package com.raldeto.mobile.ichange.activities.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;

/**
 * This Activity is responsible for hosting a WebView for displaying the Terms of Use or the
 * Privacy Policy.
 */
public class TermsPoliciesActivity extends AbstractAppActivity {
    private WebView webView;

    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // try to load the privacy url if its privacy link
        int legalAccountUrlString = R.string.legal_terms_url;
        if(getIntent().getData() != null) {
            String[] uriParts = getIntent().getData().toString().split("//");
            // The comparison is exact and case-sensitive.
            if(uriParts[uriParts.length - 1].equals(getString(R.string.lgn_2_privacy_policy))) {
                legalAccountUrlString = R.string.legal_privacy_url;
            }
        }

        setContentView(R.layout.terms_policies_activity);

        webView = (WebView) findViewById(R.id.terms_policies_web_view);
        WebViewClient webClient = new TermsPoliciesWebViewClient(this, this);
        webView.setWebViewClient(webClient);
        // The page path is appended to base_url.
        String legalUrl = getString(R.string.base_url) + getString(legalAccountUrlString);
        webView.loadUrl(legalUrl);
    }

    protected TermsPoliciesActivity getSelf() {
        return this;
    }

    @Override
    public void onClick(View view) {
        // Nothing to handle
    }
}
