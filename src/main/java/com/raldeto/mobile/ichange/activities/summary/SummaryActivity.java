/*
 * Shows one user's daily summary as a web page, with arrows and swipes to step through days when
 * that user is the signed-in one. onCreate wires the web view, its clients and the profile bar,
 * subscribes to the event bus and posts the user id. A later UserSuccess event decides whether the
 * viewer is that user and triggers the first refreshSummary. Day changes go through shiftDate and
 * then refreshSummary, which updates the label and arrows and loads the page for the start of the
 * chosen day. Share requests come back as a SingleTextHolder event that opens the share dialog,
 * whose WeChat choice starts the share screen with the text kept on the web view's tag.
 */
package com.raldeto.mobile.ichange.activities.summary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.dialog.ShareDialog;
import com.raldeto.mobile.ichange.activities.fragments.UserProfileBarFragment;
import com.raldeto.mobile.ichange.data.store.DateFormatHelper;
import com.raldeto.mobile.ichange.results2.ErrorResult;
import com.raldeto.mobile.ichange.results2.TextValue;
import com.raldeto.mobile.ichange.results2.UserSuccess;
import com.raldeto.mobile.ichange.summaries.ErrorResponseCarrier;
import com.raldeto.mobile.ichange.summaries.SingleTextHolder;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICTextView;
import com.raldeto.mobile.ichange.ui.summary.ICSummaryWebView;
import com.raldeto.mobile.ichange.wxapi.WXEntrySummaryActivity;

import java.util.Calendar;
import java.util.Date;

public class SummaryActivity extends AbstractAppActivity {

    /**
     * Direction codes for shiftDate; any other value leaves the date unchanged.
     */
    static int DIRECTION_NEXT = 0;
    static int DIRECTION_PREVIOUS = 1;
    /**
     * Page title that SummaryWebChromeClient treats as a failed load, blanking the view and
     * showing an error toast.
     */
    static String ERROR_PAGE_TITLE = "Webpage not available";

    /**
     * Stays false until a UserSuccess event matches userId with the session user; while false,
     * arrow clicks and swipes do nothing and refreshSummary pins the date to today.
     */
    boolean isCurrentUser = false;
    String userId;
    /**
     * Day being shown; the page is requested for the start of this day, so its time of day has no
     * effect.
     */
    Date selectedDate;
    private User user;

    private ICTextView dateLabel;
    /**
     * Package-visible so SummarySwipeListener can read its visibility; it is hidden whenever today
     * is shown, which stops a forward swipe from going past today.
     */
    ICTextView forwardArrow;
    private ICTextView backArrow;

    /**
     * Package-visible, like progressBar, userId and selectedDate, because the separate listener
     * and client classes read them.
     */
    ICSummaryWebView webView;
    View progressBar;

    private UserProfileBarFragment profileBarFragment;



    /**
     * Supplies this activity as the event subscriber for the base class.
     */
    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.summary_activity);
        setTitle(R.string.smry_1_title);
        userId = getIntent().getExtras().getString("ichange.USER_ID");
        // Every summary starts on the current day.
        selectedDate = new Date();

        profileBarFragment = (UserProfileBarFragment) getSupportFragmentManager().findFragmentById(R.id.user_profile_bar_fragment);
        profileBarFragment.setShareListener(new SummaryProfileBarListener(this));

        webView = (ICSummaryWebView) findViewById(R.id.summary_web_view);
        progressBar = findViewById(R.id.summary_progress_bar);

        webView.setWebViewClient(new SummaryWebViewClient(this));
        webView.setWebChromeClient(new SummaryWebChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setSwipeDelegate(new SummarySwipeListener(this));


        dateLabel = (ICTextView) findViewById(R.id.summary_date_label);
        forwardArrow = (ICTextView) findViewById(R.id.summary_forward_arrow);
        forwardArrow.setOnClickListener(this);
        backArrow = (ICTextView) findViewById(R.id.summary_back_arrow);
        backArrow.setOnClickListener(this);

        // Subscribing before the post lets this activity receive its own TextValue event, which
        // shows wait progress until a UserSuccess or error event hides it.
        subscribeToEvents();
        getEventBus().post(new TextValue(userId));
    }

    protected SummaryActivity getSelf() {
        return this;
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored until the shown user is known to be the signed-in one.
        if (!isCurrentUser) {
            return;
        }

        if (getApp().isNetworkAvailable()) {
            switch (v.getId()) {
                case R.id.summary_forward_arrow:
                    shiftDate(DIRECTION_NEXT);
                    refreshSummary();
                    break;
                case R.id.summary_back_arrow:
                    shiftDate(DIRECTION_PREVIOUS);
                    refreshSummary();
                    break;
                default:
                    break;
            }
        } else {
            showLongToast(getString(R.string.error_no_network));
        }
    }

    @Override
    protected void navigateUp() {
        // Up navigation behaves like the back button.
        super.onBackPressed();
    }


    /**
     * Updates the date label and arrows from isCurrentUser and selectedDate, then loads the
     * summary page; called after the user arrives and after each day step.
     */
    final void refreshSummary() {

        final DateFormatHelper dateFormatHelper = getApp().getDateFormatHelper();

        if (isCurrentUser) {
            // Example: on today the label reads today and the forward arrow is hidden; one step
            // back shows the formatted day and brings the forward arrow back.
            if (dateFormatHelper.isSameDay(selectedDate)) {
                dateLabel.setText(getString(R.string.today));
                forwardArrow.setVisibility(View.INVISIBLE);
            } else {
                dateLabel.setText(dateFormatHelper.formatDay(selectedDate));
                forwardArrow.setVisibility(View.VISIBLE);
            }
        } else {
            // Another user's summary is always today's, with both arrows hidden.
            selectedDate = new Date();
            dateLabel.setText(getString(R.string.today));
            forwardArrow.setVisibility(View.INVISIBLE);
            backArrow.setVisibility(View.INVISIBLE);
        }

        loadSummaryPage(userId, dateFormatHelper.getStartOfDayIso(selectedDate));
    }


    /**
     * Calendar.add rolls over month and year boundaries: one step forward from 31 January gives 1
     * February, one step back from 1 March gives the last day of February.
     */
    void shiftDate(int direction) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);

        if (direction == DIRECTION_NEXT) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        } else if (direction == DIRECTION_PREVIOUS) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        selectedDate = calendar.getTime();
    }


    private void loadSummaryPage(String userId, String formattedDate) {
        String baseUrl = getString(R.string.share_url);
        // The final URL is the share_url string followed by this path, formatted with the user id
        // and the start-of-day date.
        String pathUrl = getString(R.string.daily_summary_html_url, userId, formattedDate);
        baseUrl += pathUrl;
        webView.loadUrl(baseUrl);
    }


    public void onEventMainThread(SingleTextHolder event) {
        hideProgress();
        if (getApp().isNetworkAvailable()) {
            if (getApp().getWeChatHelper().isAppSupported()) {
                // The tag carries the event text to WeChatShareListener, which reads it back as
                // the share URL.
                webView.setTag(event.getText());
                ShareDialog shareDialog = new ShareDialog(getSelf(), true, null, webView);
                shareDialog.setListener(new WeChatShareListener());
                shareDialog.show();
            } else {
                showLongToast(getString(R.string.share_error_install_wechat));
            }
        } else {
            showLongToast(getString(R.string.error_no_network));
        }
    }


    /**
     * Error events end the wait progress and show the error message.
     */
    public void onEventMainThread(ErrorResponseCarrier event) {
        hideProgress();
        showLongToast(event.getError().getMessage());
    }


    public void onEventMainThread(TextValue event) {
        showProgress(getString(R.string.wait));
    }


    public void onEventMainThread(UserSuccess event) {
        hideProgress();
        user = event.getUser();

        // TextUtils.equals is true when both ids are equal or both are null.
        if (TextUtils.equals(userId, getApp().getSession().getCurrentUser().getId())) {
            isCurrentUser = true;
        } else {
            isCurrentUser = false;
        }

        // The profile bar is filled only once the user arrives.
        profileBarFragment.setMode(UserProfileBarFragment.MODE_COMPACT);
        profileBarFragment.setUser(user);

        // The first page load happens here, once ownership is known.
        refreshSummary();
    }


    public void onEventMainThread(ErrorResult event) {
        hideProgress();
        showLongToast(event.getError().getMessage());
    }



    private class WeChatShareListener implements ShareDialog.OnWeChatSelectedListener {

        @Override
        public void onWeChatSelected(View view, ShareDialog.ShareTarget shareTarget) {
            // WeChat support is checked again, because the dialog stays open while the app state
            // can change.
            if (getApp().getWeChatHelper().isAppSupported()) {
                Intent share = new Intent(getSelf(), WXEntrySummaryActivity.class);
                share.putExtra("iChange", true);
                // The target's string form tells the WeChat screen where to share, and the tag
                // text gives it the URL.
                share.putExtra("shareType", shareTarget.toString());
                share.putExtra("shareUrl", (String) view.getTag());
                startActivityIfOnline(share);
            }
        }
    }

    
}
