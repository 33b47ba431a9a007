package com.raldeto.mobile.ichange.activities.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.events.friends.FriendList;
import com.raldeto.mobile.ichange.events.friends.FriendMarkerTwo;
import com.raldeto.mobile.ichange.events.friends.FriendTotal;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.ui.BaseFragment;
import com.raldeto.mobile.ichange.ui.ICTextView;
import com.raldeto.mobile.ichange.ui.list.ExerciseListItem;

/**
 * The drawer's Friends screen: the accepted friends in A-Z sections, and above them a bar with the
 * number of pending requests to the user, which opens FriendRequestsToMeActivity.
 */
public class FriendsFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private FriendSectionAdapter adapter;
    private ICTextView requestsView;
    private View emptyView;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.friends_fragment, container, false);

        requestsView = (ICTextView) rootView.findViewById(R.id.frd_1_requests);
        requestsView.setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.frd_1_empty);

        ListView listView = (ListView) rootView.findViewById(R.id.frd_1_friend_list);
        // A new adapter comes with each view, so it stays empty until the next FriendList arrives.
        adapter = new FriendSectionAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The adapter's sections drive the fast scroll index.
        listView.setFastScrollEnabled(true);

        activity.setTitle(R.string.drw_1_friends);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored friends are shown at once; when online, a sync of the friends and of the
        // requests to and from the user follows and posts the lists again.
        getEventBus().post(new FriendMarkerTwo());
        // The last FriendTotal is read from the sticky store because it may have been posted while
        // this screen was away; this is null if none has ever been posted.
        showRequestCount(getEventBus().getStickyEvent(FriendTotal.class));
        if (activity.getApp().isNetworkAvailable()) {
            // Runs only when online, so offline the screen keeps the stored lists and the last
            // count.
            getEventBus().post(new ScreenRequest(Screen.FriendsList));
        }
    }

    public void onEventMainThread(FriendList event) {
        adapter.setFriends(event.getFriends());
        // Shown only when the list is empty, so the list and the empty view never show together.
        emptyView.setVisibility(event.getFriends().isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(FriendTotal event) {
        showRequestCount(event);
    }

    /**
     * The bar is hidden while there is no count or no pending request.
     */
    private void showRequestCount(FriendTotal total) {
        // For example, a total of 3 shows the bar with 3 in the formatted text; a total of 0 hides
        // it.
        if (total != null && total.getTotal() > 0) {
            requestsView.setText(getString(R.string.friends_fragment_requests, total.getTotal()));
            requestsView.setVisibility(View.VISIBLE);
        } else {
            requestsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frd_1_requests:
                // The requests screen loads them from the server, as it does from the notifications.
                if (activity.getApp().isNetworkAvailable()) {
                    startActivity(new Intent(activity, FriendRequestsToMeActivity.class));
                } else {
                    activity.showLongToast(getString(R.string.error_no_network));
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // view type 0 is a section header, which opens nothing
        if (adapter.getItemViewType(position) != 0) {
            // Rows that are not headers hold Friend values, and this cast depends on that.
            Friend friend = (Friend) adapter.getItem(position).getValue();
            Intent intent = new Intent(activity, FriendProfileActivity.class);
            // The friend side's id, which FriendProfileActivity reads as "userId".
            intent.putExtra("userId", friend.getFriendId());
            startActivity(intent);
        }
    }
}
