/*
 * Lets the user pick a nutrition club for a check-in. Each start, and each return from the club
 * editor, posts a LocationEvent. Club lists arrive as NutritionClubListEvent and fill the shared
 * clubs list behind the adapter. An empty list opens NutritionClubEditActivity once, and picking a
 * row opens CheckinTrackableEditActivity with that club.
 */
package com.raldeto.mobile.ichange.activities.trackables.checkintrackable;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.events.LocationEvent;
import com.raldeto.mobile.ichange.events.NutritionClubListEvent;
import com.raldeto.mobile.ichange.events.TrackableEvent;
import com.raldeto.mobile.ichange.models.NutritionClub;

import java.util.ArrayList;
import java.util.List;

public class ChooseNutritionClubActivity extends AbstractAppActivity implements  AdapterView.OnItemClickListener {

    ListView clubListView;
    ArrayAdapter clubAdapter;


    /**
     * Backing list handed to the adapter by reference, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<NutritionClub> clubs = new ArrayList<>();

    /**
     * Set while the editor opened for an empty list is showing, so repeated empty lists do not
     * stack several editors. It is cleared whenever a request-1 result returns.
     */
    private boolean editorPending;

    @Override
    protected Object getSubscriber() {
        return asChooseActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_nutrition_club_activity);
        subscribeToEvents();
        setTitle(getString(R.string.nutrition_club_title_select));

        clubListView = (ListView) findViewById(R.id.choose_nutrition_club_activity_list);

        // ArrayAdapter with this built-in layout shows each club through its toString.
        clubAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, clubs);
        clubListView.setAdapter(clubAdapter);
        clubListView.setOnItemClickListener(this);


    }

    @Override
    protected void onStart() {

        super.onStart();
        subscribeToEvents();
        getEventBus().post(new LocationEvent());

    }

    @Override
     public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = this.getMenuInflater();

        inflater.inflate(R.menu.nutrition_club_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Every menu selection, including ones passed to the superclass, drops the sticky
        // TrackableEvent first.
        getEventBus().removeStickyEvent(TrackableEvent.class);

        switch (item.getItemId()) {

            case R.id.action_open_close_trackables:
                startActivityForResult(new Intent(this, NutritionClubEditActivity.class), 1);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    protected ChooseNutritionClubActivity asChooseActivity() {
        return this;
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch (viewId) {

        }
    }

    public void onEventMainThread(NutritionClubListEvent ev) {

        List<NutritionClub> newClubs = ev.getClubs();

        showLongToast("Loading");
        if(newClubs == null || newClubs.isEmpty()) {
            if (!editorPending) {
                editorPending = true;
                startActivityForResult(new Intent(getApp(), NutritionClubEditActivity.class), 1);
            }
        } else {
            clubs.clear();
            clubs.addAll(newClubs);
            clubAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, CheckinTrackableEditActivity.class);
        // The chosen club travels as the data extra. This screen does not finish, so back returns
        // to the list.
        intent.putExtra("data", (NutritionClub) clubAdapter.getItem(position));
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Any return from the editor, saved or cancelled, since resultCode is not checked, clears
        // the list and posts a new LocationEvent. The display then waits for the next
        // NutritionClubListEvent.
        if(requestCode == 1) {
            editorPending = false;
            clubs.clear();
            clubAdapter.notifyDataSetChanged();
            getEventBus().post(new LocationEvent());
        }

    }
}
