/*
 * Lets the user pick a friend to mention and returns the chosen name to the calling activity as a
 * result. On each resume it posts a FriendMarkerTwo on the event bus, and the FriendList that
 * answers arrives in onEventAsync on a background thread. That list reaches the adapter through
 * MentionUpdateThread, which re-posts the work to the UI thread. A tap returns RESULT_OK with the
 * name and finishes; back and up navigation set RESULT_CANCELED.
 */
package com.raldeto.mobile.ichange.activities.mentions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.friends.FriendSectionAdapter;
import com.raldeto.mobile.ichange.events.friends.FriendMarkerTwo;
import com.raldeto.mobile.ichange.events.friends.FriendList;
import com.raldeto.mobile.ichange.models.Friend;
import com.raldeto.mobile.ichange.ui.list.ExerciseListItem;

import java.util.List;

public class SelectMentionUserActivity extends AbstractAppActivity implements AdapterView.OnItemClickListener {

    private FriendSectionAdapter userAdapter;

    @Override
    protected Object getSubscriber() {
        // The activity itself is the event bus subscriber, so the onEvent methods below are the
        // handlers.
        return getSelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_mention_user_activity);
        setTitle(R.string.mntn_1_title);
        subscribeToEvents();
        ListView listView = (ListView) findViewById(R.id.mntn_1_listView);

        userAdapter = new FriendSectionAdapter(this);
        listView.setAdapter(userAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getEventBus().post(new FriendMarkerTwo());
    }

    /**
     * With the greenrobot EventBus, onEventAsync runs off the UI thread, which is why the adapter
     * is not touched directly here.
     */
    public void onEventAsync(FriendList event) {
        // An empty list leaves the rows already shown unchanged instead of clearing them.
        if (!event.getFriends().isEmpty()) {
            updateUserList(event.getFriends(), userAdapter);
        }
    }

    private final void updateUserList(List<Friend> users, final FriendSectionAdapter adapter) {
        new MentionUpdateThread(this, adapter, users).start();
    }

    protected SelectMentionUserActivity getSelf() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExerciseListItem user = userAdapter.getItem(position);
        String name = user.getLabel().toString();

        Intent intent = new Intent();
        // The label gets a trailing space; for example, the label Ann is returned as "Ann ".
        intent.putExtra("ichange.MENTIONED_USER", name + " ");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void navigateUp() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    /**
     * Both back paths run the superclass back handling first and then set RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }
}
