/*
 * Lists and answers incoming friend requests through the event bus. onCreate posts
 * FriendListMarker, and FriendMarker when online; each FriendListResult then replaces the
 * adapter's rows and toggles the empty view. Row buttons carry their Friend record as tag and call
 * back into onClick, which posts FriendAcceptance or FriendDenial and removes the row locally. The
 * adapter and the empty view are the state shared by the result handler and onClick.
 */
package com.raldeto.mobile.ichange.activities.friends;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.friends.FriendAcceptance;
import com.raldeto.mobile.ichange.events.friends.FriendDenial;
import com.raldeto.mobile.ichange.events.friends.FriendListMarker;
import com.raldeto.mobile.ichange.events.friends.FriendListResult;
import com.raldeto.mobile.ichange.events.friends.FriendListSentinel;
import com.raldeto.mobile.ichange.events.friends.FriendMarker;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.ui.ICTextView;

/**
 * Lists the pending friend requests sent to the current user, each with accept and deny buttons.
 * In these records the user side is the sender.
 */
public class FriendRequestsToMeActivity extends AbstractAppActivity {

    /**
     * Holds the rows shown: refilled whole on each result, shrunk by one on each accept or deny.
     */
    private RequestAdapter adapter;
    /**
     * Visible only while no request rows remain.
     */
    private ICTextView emptyView;

    @Override
    protected Object getSubscriber() {
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friend_requests_to_me_activity);
        setTitle(R.string.friend_requests_to_me_activity_title);
        subscribeToEvents();

        emptyView = (ICTextView) findViewById(R.id.frd_4_empty);
        // The adapter and empty view are set up before the posts below, because the result handler
        // uses both.
        adapter = new RequestAdapter(this);
        ((ListView) findViewById(R.id.frd_4_request_list)).setAdapter(adapter);

        // The stored requests are listed at once; when online they are synced from the server,
        // which posts the list again.
        getEventBus().post(new FriendListMarker());
        if (getApp().isNetworkAvailable()) {
            getEventBus().post(new FriendMarker());
        }
    }

    protected FriendRequestsToMeActivity getSelf() {
        return this;
    }

    public void onEventMainThread(FriendListResult event) {
        // Clearing first makes each result replace the list, so posting it again never duplicates
        // rows.
        adapter.clear();
        adapter.addAll(event.getFriends());
        emptyView.setVisibility(event.getFriends().isEmpty() ? View.VISIBLE : View.GONE);

        // the listed requests now count as seen
        getEventBus().post(new FriendListSentinel());
    }

    /**
     * The row leaves the list at once; the server reply updates the stored record and posts the
     * list again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frd_4_accept_button:
            case R.id.frd_4_deny_button:
                // Offline, only a toast is shown: nothing is posted and the row stays in the list.
                if (!getApp().isNetworkAvailable()) {
                    showLongToast(getString(R.string.error_no_network));
                    break;
                }
                // The tag is the record this row was last bound to in getView.
                Friend friend = (Friend) v.getTag();
                if (v.getId() == R.id.frd_4_accept_button) {
                    getEventBus().post(new FriendAcceptance(friend));
                } else {
                    getEventBus().post(new FriendDenial(friend));
                }
                // ArrayAdapter removes the first item equal to this record and refreshes the list.
                adapter.remove(friend);
                // With one request left, tapping accept empties the adapter, so the empty view
                // appears.
                emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Rows of pending requests; their buttons carry the Friend record as tag and report to the
     * activity.
     */
    private class RequestAdapter extends ArrayAdapter<Friend> {

        RequestAdapter(Context context) {
            super(context, R.layout.friend_request_list_item);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as is; every view below is set again, so nothing from its
            // previous request remains.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.friend_request_list_item, parent, false);
            }
            Friend friend = getItem(position);
            User user = friend.getUser();
            // The gender drawable is both the loader's placeholder and the avatar when the user
            // has no image.
            Gender gender = Gender.getGender(user.getGender());

            ImageView avatarView = (ImageView) view.findViewById(R.id.frd_4_user_avatar);
            if (user.getImageFilename() != null) {
                ImageLoader.getInstance().loadImage(user.getImageFilename(), gender.getDrawableResourceId(), avatarView, "original");
            } else {
                avatarView.setImageResource(gender.getDrawableResourceId());
            }

            ((ICTextView) view.findViewById(R.id.frd_4_username)).setText(user.getUserName());

            // the optional message sent with the request
            ICTextView messageView = (ICTextView) view.findViewById(R.id.frd_4_message);
            messageView.setText(friend.getMessage());
            // TextUtils.isEmpty is true for null or empty text, so a request without a message
            // hides the field.
            messageView.setVisibility(TextUtils.isEmpty(friend.getMessage()) ? View.GONE : View.VISIBLE);

            View acceptButton = view.findViewById(R.id.frd_4_accept_button);
            // The tag is reset on every bind because rows are recycled, so a tap acts on the
            // request currently shown.
            acceptButton.setTag(friend);
            acceptButton.setOnClickListener(FriendRequestsToMeActivity.this);

            View denyButton = view.findViewById(R.id.frd_4_deny_button);
            denyButton.setTag(friend);
            denyButton.setOnClickListener(FriendRequestsToMeActivity.this);

            return view;
        }
    }
}
