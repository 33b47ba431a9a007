/*
 * Starts a WeChat share of the summary shown in SummaryActivity when the share button on the
 * profile bar is pressed.
 */
package com.raldeto.mobile.ichange.activities.summary;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.fragments.UserProfileBarFragment;
import com.raldeto.mobile.ichange.summaries.TextPair;

/**
 * Listener for clicks to the share button on the profile bar on the summary tab.
 */
class SummaryProfileBarListener implements UserProfileBarFragment.ShareListener {

    final SummaryActivity activity;

    SummaryProfileBarListener(SummaryActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onShare() {

        // With network and WeChat support, posts the user id and the start-of-day ISO string of
        // the selected date as a TextPair and shows wait progress, which SummaryActivity hides
        // when a SingleTextHolder or error event arrives; otherwise a toast names the missing
        // network or WeChat app.
        if (activity.getApp().isNetworkAvailable()) {
            if (activity.getApp().getWeChatHelper().isAppSupported()) {
                String formatedDate = activity.getApp().getDateFormatHelper()
                        .getStartOfDayIso(activity.selectedDate);
                activity.getEventBus().post(new TextPair(activity.userId, formatedDate));
                activity.showProgress(activity.getString(R.string.wait));
            } else {
                activity.showLongToast(activity.getString(R.string.share_error_install_wechat));
            }
        } else {
            activity.showLongToast(activity.getString(R.string.error_no_network));
        }
    }
}
