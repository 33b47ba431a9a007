/*
 * Receives WeChat callbacks and, when launched by the app's own share flow, renders a trackable
 * into an image and sends it to WeChat. onCreate reads the launch extras and passes the intent to
 * the WeChat helper, which may call onReq or onResp and set finished. onResume picks a ShareView
 * by the trackable's type and builds it on a WXShareTask; onViewCreated then shares its bitmap to
 * the timeline or a chat session and closes the activity.
 */
package com.raldeto.mobile.ichange.wxapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.dialog.ShareDialog.ShareTarget;
import com.raldeto.mobile.ichange.activities.share.ChallengeSharePost;
import com.raldeto.mobile.ichange.activities.share.CheckinSharePost;
import com.raldeto.mobile.ichange.activities.share.ExerciseSharePost;
import com.raldeto.mobile.ichange.activities.share.FoodSharePost;
import com.raldeto.mobile.ichange.activities.share.MeasurementShareView;
import com.raldeto.mobile.ichange.activities.share.ProfileSharePost;
import com.raldeto.mobile.ichange.activities.share.ShareView;
import com.raldeto.mobile.ichange.activities.share.StatusShareView;
import com.raldeto.mobile.ichange.activities.share.WaterShareView;
import com.raldeto.mobile.ichange.models.ChallengeTrackable;
import com.raldeto.mobile.ichange.models.CheckinTrackable;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.FriendPostTrackable;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.StatusTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.WaterTrackable;
import com.raldeto.mobile.ichange.models.notifications.ShareTrackable;
import com.raldeto.mobile.ichange.services.sharing.WeChatApi;
import com.raldeto.mobile.ichange.ui.util.ViewBitmapUtils;

public class WXEntryActivity extends IWXEntryActivity implements ShareView.ViewCreatedListener {

    /**
     * Read only on app launches; IMAGE_MOMENT sends to the timeline, and any other value, null
     * included, sends to a chat session.
     */
    ShareTarget shareType;

    WeChatApi shareService;

    /**
     * Null on launches that did not come from the app, which keeps onResume from starting the
     * share pipeline.
     */
    Trackable trackable;
    ShareView shareHandler;

    boolean fromApp;

    @Override
    protected IWXEntryActivity getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxentry_activity);

        Bundle extras = getIntent().getExtras();
        // Only a launch carrying a true iChange extra reads the trackable and target; other
        // launches just have their intent handled.
        fromApp = getIntent().getBooleanExtra("iChange", false);
        if(fromApp) {
            trackable = getApp().getEventBus().getStickyEvent(ShareTrackable.class).getTrackable();
            // Enum.valueOf throws if the shareType extra is missing or names no ShareTarget
            // constant.
            shareType = ShareTarget.valueOf(extras.getString("shareType"));
        }
        shareService = getApp().getWeChatHelper();
        // Hands the intent to the WeChat helper with this activity as handler, so onReq or onResp
        // can mark it finished before onResume.
        shareService.handleIntent(getIntent(), this);
    }

    protected WXEntryActivity getSelf() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(finished) {
            // If we are finished, close the Activity again.
            finish();
        }
        if(fromApp && trackable != null) {
            // Only start the {@link ShareView} pipeline if we came from an iChange share operation
            if(trackable instanceof WaterTrackable) {
                shareHandler = new WaterShareView(this, trackable);
            } else if(trackable instanceof ExerciseTrackable) {
                shareHandler = new ExerciseSharePost(this, trackable);
            } else if(trackable instanceof StatusTrackable) {
                shareHandler = new StatusShareView(this, trackable);
            } else if(trackable instanceof FoodTrackable) {
                shareHandler = new FoodSharePost(this, trackable);
            } else if(trackable instanceof CheckinTrackable) {
                shareHandler = new CheckinSharePost(this, trackable);
            } else if(trackable instanceof MeasurementTrackable) {
                shareHandler = new MeasurementShareView(this, trackable);
            } else if(trackable instanceof FriendPostTrackable) {
                shareHandler = new ProfileSharePost(this, trackable);
            } else if(trackable instanceof ChallengeTrackable) {
                shareHandler = new ChallengeSharePost(this, trackable);
            }

            if(shareHandler != null) {
                shareHandler.setViewCreatedListener(this);
                showProgress(null);
                // createView runs on a background thread, and the finished view comes back through
                // onViewCreated because this activity is registered as its listener.
                new WXShareTask().execute(shareHandler);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        // Nothing to do
    }

    @Override
    public void onViewCreated(View v) {
        // Share the rendered view as an image
        Bitmap bitmap = ViewBitmapUtils.getBitmapFromView(v);
        if(bitmap != null) {
            if (shareType == ShareTarget.IMAGE_MOMENT) {
                shareService.shareImageToTimeline(bitmap);
            } else {
                shareService.shareImageToSession(bitmap);
            }
        }
        // Then close this Activity, nothing more to do.
        finish();
    }
}
