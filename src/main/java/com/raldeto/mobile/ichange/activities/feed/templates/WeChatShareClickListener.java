/*
 * Handles the share button. After the popup check, it shows a share dialog only when the network
 * is available and the sharing app is supported; otherwise a toast names the failed check. The
 * chosen target goes to the listener set through withListener, which the template sets to itself.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.dialog.ShareDialog;
import com.raldeto.mobile.ichange.activities.main.MainActivity;

class WeChatShareClickListener implements View.OnClickListener {
    final FeedItemTemplate template;
    private ShareDialog.OnWeChatSelectedListener shareListener;

    public WeChatShareClickListener(FeedItemTemplate template) {
        this.template = template;
    }

    /**
     * Returns this so the template can create and configure the listener in one expression;
     * without this call the dialog is given a null listener.
     */
    public View.OnClickListener withListener(ShareDialog.OnWeChatSelectedListener l) {
        shareListener = l;
        return this;
    }


    @Override
    public void onClick(View arg0) {

        if (template.mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) template.mActivity;
            boolean dropdownDismissed = mainActivity.dismissPopupIfShowing();
            if (dropdownDismissed) {
                // if the dropdown is visible, dismiss it and do nothing else
                return;
            }
        }

        if (template.mActivity.getApp().isNetworkAvailable()) {
            if( template.weChat.isAppSupported() ) {
                // The tapped view is passed on to the dialog; for the share button its tag holds
                // the item's image view.
                ShareDialog dlg = new ShareDialog(template.mActivity, true, null, arg0);
                dlg.setListener(shareListener);
                dlg.show();
            }
            else {
                template.mActivity.showLongToast(template.mActivity.getString(R.string.share_error_install_wechat));
            }


        } else {
            template.mActivity.showLongToast(template.mActivity.getString(R.string.error_no_network));
        }

    }
}
