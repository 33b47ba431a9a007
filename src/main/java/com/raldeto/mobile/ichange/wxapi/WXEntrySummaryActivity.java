package com.raldeto.mobile.ichange.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.dialog.ShareDialog.ShareTarget;
import com.raldeto.mobile.ichange.services.sharing.WeChatApi;

public class WXEntrySummaryActivity extends IWXEntryActivity {

    private ShareTarget shareType;

    private WeChatApi shareService;

    private boolean fromApp;
    private String shareUrl;

    @Override
    protected IWXEntryActivity getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxentry_activity);

        Bundle extras = getIntent().getExtras();
        fromApp = getIntent().getBooleanExtra("iChange", false);
        if(fromApp) {
            shareType = ShareTarget.valueOf(extras.getString("shareType"));
            // Null when the extra is absent; it is passed to the share call unchanged.
            shareUrl = extras.getString("shareUrl");
        }
        shareService = getApp().getWeChatHelper();
        shareService.handleIntent(getIntent(), this);
    }

    protected WXEntrySummaryActivity getSelf() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The share below still runs after this finish(), because this method does not return
        // early.
        if(finished) {
            // If we are finished, close the Activity again.
            finish();
        }
        // Share the summary icon along with title and description to the shareUrl
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Full 32-bit colour with no dithering, so the icon is decoded as is before it is sent.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.summary_icon, options);

        String title = getString(R.string.share_summary_title);
        String description = getString(R.string.share_summary_description);

        // IMAGE_MOMENT goes to the timeline; anything else goes to a session, but only when the
        // activity was started from the app.
        if (shareType == ShareTarget.IMAGE_MOMENT) {
            shareService.shareWebpageToTimeline(shareUrl, title, description, bitmap);
        } else if (fromApp) {
            shareService.shareWebpageToSession(shareUrl, title, description, bitmap);
        }

        // Done, close the Activity again.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Nothing to do
    }
}
