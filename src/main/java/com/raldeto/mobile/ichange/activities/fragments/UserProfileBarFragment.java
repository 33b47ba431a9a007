/*
 * Shows a user's avatar and name above a bar of actions that depends on who the user is and on the
 * display mode. updateView picks one of four control sets. In MODE_DEFAULT, the current user gets
 * profile editing and a tappable avatar, and anyone else gets post and friend controls. In any
 * other mode, the current user gets a share action and anyone else gets no actions. Each set
 * returns a state code kept in currentState, which onClick uses to decide what a tap does; the
 * positive result of a friend request lands in onDialogPositive, which posts a UserMessage on the
 * event bus.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.camera.CapturePhotoActivity;
import com.raldeto.mobile.ichange.activities.friends.FriendRequestDialog;
import com.raldeto.mobile.ichange.activities.friends.RemoveFriendDialog;
import com.raldeto.mobile.ichange.activities.settings.UserProfileEditActivity;
import com.raldeto.mobile.ichange.activities.trackables.friendposttrackable.FriendPostTrackableEditActivity;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.events.friends.UserMessage;
import com.raldeto.mobile.ichange.models.FriendStatus;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.BaseFragment;
import com.raldeto.mobile.ichange.ui.DialogResultListener;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * Fragment containing user info - photo, gender, and name
 * the component recycled in different views to display
 * user's info
 *
 */
public class UserProfileBarFragment extends BaseFragment implements View.OnClickListener, DialogResultListener {

    public interface ShareListener{
        public void onShare();
    }

    /**
     * State codes returned by the show methods and compared with == in onClick.
     */
    private static int FRIEND_STATE = 1;

    private static int PENDING_STATE = 0;

    static int NOT_FRIEND_STATE = -1;

    private static int OWN_PROFILE_STATE = 2;

    /**
     * updateView treats any value other than MODE_DEFAULT as the compact mode.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_COMPACT = 1;

    User user;
    /**
     * Starts as NOT_FRIEND_STATE and is replaced each time updateView runs with a non-null user.
     */
    int currentState = NOT_FRIEND_STATE;

    private int mode = MODE_DEFAULT;

    private ShareListener shareListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.feed_item_user_profile_view, container, false);
        return v;
    }

    /**
     * Calls updateView at once, and updateView uses getView(), so this must come after
     * onCreateView has returned the view. A null user leaves the view unchanged.
     */
    public void setUser(User user) {
        this.user = user;
        updateView();
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Does not redraw. Set the mode before setUser, or call updateView afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void updateView() {
        if (user != null) {
            ImageView userAvatar = (ImageView) getView().findViewById(R.id.fig_1_user_avatar);
            String imageUrl = user.getImageFilename();
            Gender g = Gender.getGender(user.getGender());
            if (imageUrl != null) {
                // The gender's drawable is passed to loadImage as the fallback, and it is set
                // directly when there is no image filename.
                ImageLoader.getInstance().loadImage(imageUrl, g.getDrawableResourceId(), userAvatar, "original");
            } else {
                userAvatar.setImageDrawable(getResources().getDrawable(g.getDrawableResourceId()));
            }

            TextView userNameTextView = (TextView) getView().findViewById(R.id.fig_1_userName_textView);
            userNameTextView.setText(user.getUserName());

            if(mode == MODE_DEFAULT){
                // user.getId() must be non-null. Comparing it with the current user id decides
                // between own-profile and other-user controls.
                if (user.getId().equals(getAppActivity().getCurrentUserId())) {
                    currentState = showOwnProfileControls();
                } else {
                    currentState = showFriendControls();
                }
            } else {
                if(user.getId().equals(getAppActivity().getCurrentUserId())){
                    currentState = showShareControls();
                } else{
                    currentState = showStrangerControls();
                }
            }
        }
    }

    /**
     * Only this control set makes the avatar clickable, which opens the camera in onClick.
     */
    private int showOwnProfileControls() {
        ImageView userAvatar = (ImageView) getView().findViewById(R.id.fig_1_user_avatar);
        userAvatar.setOnClickListener(this);

        getView().findViewById(R.id.profile_post_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.profile_post_main).setVisibility(View.GONE);

        getView().findViewById(R.id.profile_frd_status_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.profile_frd_status_main).setVisibility(View.GONE);

        getView().findViewById(R.id.share_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.share_main).setVisibility(View.GONE);

        getView().findViewById(R.id.profile_edit_main).setOnClickListener(this);

        getView().findViewById(R.id.profile_main_bar).setVisibility(View.VISIBLE);

        return OWN_PROFILE_STATE;
    }

    private int showFriendControls() {

        // Only accepted friends get the post action.
        boolean isFriend = FriendStatus.Accepted.isEqual(user.getFriendStatus());
        if (isFriend) {
            getView().findViewById(R.id.profile_post_divider).setVisibility(View.VISIBLE);

            View v = getView().findViewById(R.id.profile_post_main);
            v.setOnClickListener(this);
            v.setVisibility(View.VISIBLE);

        }

        View statusMainView = getView().findViewById(R.id.profile_frd_status_main);
        ICTextView status = (ICTextView) statusMainView.findViewById(R.id.profile_frd_status);
        ICTextView statusText = (ICTextView) statusMainView.findViewById(R.id.profile_frd_status_text);

        int returnState;
        if (isFriend) {
            status.setText(R.string.frd_3_unfriend_icon);
            status.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);

            returnState = FRIEND_STATE;

        } else {
            // A pending request shows text only and returns PENDING_STATE, for which onClick does
            // nothing.
            if (FriendStatus.Pending.isEqual(user.getFriendStatus())) {
                status.setVisibility(View.GONE);
                statusText.setText(R.string.frd_3_pending);
                statusText.setTextColor(getResources().getColor(R.color.gray_50_percent));
                statusText.setVisibility(View.VISIBLE);

                returnState = PENDING_STATE;

            } else {
                status.setText(R.string.frd_3_add_friend_icon);
                status.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);

                returnState = NOT_FRIEND_STATE;
            }
        }

        // The view is clickable in all three cases, but onClick acts only for NOT_FRIEND_STATE and
        // FRIEND_STATE.
        statusMainView.setOnClickListener(this);

        getView().findViewById(R.id.profile_edit_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.profile_edit_main).setVisibility(View.GONE);

        getView().findViewById(R.id.share_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.share_main).setVisibility(View.GONE);

        getView().findViewById(R.id.profile_main_bar).setVisibility(View.VISIBLE);

        return returnState;
    }

    /**
     * Returns OWN_PROFILE_STATE, the same code as the own-profile set. The share view is the only
     * action made clickable here.
     */
    private int showShareControls() {
        getView().findViewById(R.id.profile_post_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.profile_post_main).setVisibility(View.GONE);

        getView().findViewById(R.id.profile_frd_status_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.profile_frd_status_main).setVisibility(View.GONE);

        View share = getView().findViewById(R.id.share_divider);
        share.setVisibility(View.VISIBLE);

        share = getView().findViewById(R.id.share_main);
        share.setOnClickListener(this);
        share.setVisibility(View.VISIBLE);

        getView().findViewById(R.id.profile_edit_main).setVisibility(View.GONE);

        getView().findViewById(R.id.profile_main_bar).setVisibility(View.VISIBLE);

        return OWN_PROFILE_STATE;
    }

    /**
     * Hides every action. The returned state still reflects the friend status, but the status view
     * is GONE, so it cannot be tapped.
     */
    private int showStrangerControls() {
        getView().findViewById(R.id.profile_post_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.profile_post_main).setVisibility(View.GONE);

        getView().findViewById(R.id.profile_frd_status_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.profile_frd_status_main).setVisibility(View.GONE);

        getView().findViewById(R.id.share_divider).setVisibility(View.GONE);
        getView().findViewById(R.id.share_main).setVisibility(View.GONE);

        getView().findViewById(R.id.profile_edit_main).setVisibility(View.GONE);

        getView().findViewById(R.id.profile_main_bar).setVisibility(View.VISIBLE);

        boolean friend = FriendStatus.Accepted.isEqual(user.getFriendStatus());
        return friend ? FRIEND_STATE : NOT_FRIEND_STATE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fig_1_user_avatar:
                if (currentState == OWN_PROFILE_STATE) {
                    // Started from the activity, so the captured photo's result goes to the
                    // activity's onActivityResult, not to this fragment's.
                    Intent intent = new Intent(getActivity(), CapturePhotoActivity.class);
                    intent.putExtra("ichange.PROFILE_PHOTO", true);
                    getActivity().startActivityForResult(intent, 0);
                }
                break;
            case R.id.profile_post_main:
                // Clears any sticky TrackableEvent held by the bus, then opens the post editor for
                // this user, passing the id under the userId extra.
                getEventBus().removeStickyEvent(TrackableEvent.class);
                Intent intent = new Intent(activity, FriendPostTrackableEditActivity.class);
                intent.putExtra("userId", user.getId());
                activity.startActivityIfOnline(intent);
                break;
            case R.id.profile_frd_status_main:
                // When offline, both branches show a long toast. PENDING_STATE and
                // OWN_PROFILE_STATE get no action.
                if (currentState == NOT_FRIEND_STATE) {
                    if(getAppActivity().getApp().isNetworkAvailable()) {
                        FriendRequestDialog dialog = FriendRequestDialog.newInstance(user.getUserName());
                        dialog.setListener(this);
                        dialog.show(activity.getFragmentManager(), "friend_request_message_dialog");
                    } else {
                        activity.showLongToast(getString(R.string.error_no_network));
                    }

                } else if (currentState == FRIEND_STATE) {
                    if(getAppActivity().getApp().isNetworkAvailable()) {
                        showUnfriendDialog();
                    } else {
                        activity.showLongToast(getString(R.string.error_no_network));
                    }
                }
                break;
            case R.id.profile_edit_main:
                intent = new Intent(getActivity(), UserProfileEditActivity.class);
                activity.startActivityIfOnline(intent);
                break;

            case R.id.share_main:
                if(shareListener != null){
                    shareListener.onShare();
                }
                break;
        }
    }

    private void showUnfriendDialog() {
        RemoveFriendDialog dialog = RemoveFriendDialog.newInstance(user.getUserName());
        // The unfriend dialog reports to UserProfileFriendStatusCallback, not to this fragment.
        dialog.setListener(new UserProfileFriendStatusCallback(this));
        dialog.show(activity.getFragmentManager(), "unfriend");
    }

    @Override
    public void onDialogPositive(DialogFragment dialog) {
        View statusMainView = getView().findViewById(R.id.profile_frd_status_main);
        ICTextView status = (ICTextView) statusMainView.findViewById(R.id.profile_frd_status);
        ICTextView statusText = (ICTextView) statusMainView.findViewById(R.id.profile_frd_status_text);

        // The cast holds because, of the two dialogs shown here, only the friend-request dialog
        // has this fragment as its listener. The message is posted as a UserMessage, and the
        // status changes to a green request-sent label.
        FriendRequestDialog friendRequestDialog = (FriendRequestDialog) dialog;
        String message = friendRequestDialog.getMessage();

        AppController.getEventBus().post(new UserMessage(user, message));

        status.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setTextColor(getResources().getColor(R.color.green));
        statusText.setText(R.string.frd_3_request_sent);

        dialog.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment dialog) {
        // Cancel only closes the dialog. Nothing is posted and the status view stays as it was.
        dialog.dismiss();
    }
}
