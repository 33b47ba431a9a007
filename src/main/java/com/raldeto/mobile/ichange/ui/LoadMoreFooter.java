/*
 * Inflates its own layout and switches between a loading state and a finished state by toggling
 * the visibility of its two child views.
 */
package com.raldeto.mobile.ichange.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;

/**
 * List footer that shows a spinner while the next page loads, or a message once loading is
 * complete; both start hidden.
 */
public class LoadMoreFooter extends FrameLayout {

    private ProgressBar progressBar;
    private TextView messageView;

    public LoadMoreFooter(Activity activity) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the layout to this frame lets the findViewById calls below find the spinner
        // and the text.
        inflater.inflate(R.layout.load_more_footer, this, true);
        this.progressBar = (ProgressBar) findViewById(R.id.load_more_footer_progress);
        this.messageView = (TextView) findViewById(R.id.load_more_footer_text);
    }

    /**
     * Hides the message as well, so an earlier done message does not stay under the spinner.
     */
    public void showLoading() {
        this.messageView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the spinner; the message keeps whatever visibility it had.
     */
    public void hideLoading() {
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Sets the text without showing it; showLoadComplete makes it visible.
     */
    public void setLoadCompleteMessage(String message) {
        this.messageView.setText(message);
    }

    public void showLoadComplete() {
        this.progressBar.setVisibility(View.GONE);
        this.messageView.setVisibility(View.VISIBLE);
    }
}
