/*
 * Shows one list row per measurement type for the current user, with a profile header and
 * pull-to-refresh. Loading is driven by the event bus. A pull-to-refresh, or a sticky PendingState
 * present at creation, posts a screen request. A delivered PendingState posts a MeasurementKey for
 * the user, and so does creation when no sticky state is waiting. Incoming measurement maps are
 * turned into rows and handed to RowsUpdater on the UI thread, which also hides the refresh
 * spinner. Error responses post a TypedLabel and may show a network toast.
 */
package com.raldeto.mobile.ichange.activities.trackables.measurementtrackable;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.feed.BaseFeedFragment;
import com.raldeto.mobile.ichange.activities.main.MainActivity;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.events.notification.Screen;
import com.raldeto.mobile.ichange.events.notification.ScreenRequest;
import com.raldeto.mobile.ichange.measurements.ErrorResponseHolder;
import com.raldeto.mobile.ichange.measurements.MeasurementKey;
import com.raldeto.mobile.ichange.measurements.MeasurementMaps;
import com.raldeto.mobile.ichange.measurements.MeasurementMapsView;
import com.raldeto.mobile.ichange.measurements.TypedLabel;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.UnitSystem;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.results2.PendingState;
import com.raldeto.mobile.ichange.ui.swiperefresh.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeasurementTrackableFragment extends BaseFeedFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * One row per measurement type. summary and measurement are null when the incoming maps have
     * no entry for that type. editMode and overall are later changed by EntryClickListener.
     */
    static class MeasurementRow {
        String label;
        DataPoint.DataPointSummary summary;
        Measurement measurement;
        boolean editMode = false;
        boolean overall = false;
    }

    /**
     * Package-private so that RowsUpdater can replace its contents on the UI thread.
     */
    MeasurementEntryAdapter adapter;
    ListView measurementsListView;
    private UnitSystem.System unitSystem;
    private MeasurementFormatter trackableHelper;
    private String userId;
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.measurement_show_fragment, container, false);
        User user = activity.getApp().getSession().getCurrentUser();
        userId = user.getId();
        FrameLayout topHeader = (FrameLayout) fragmentView.findViewById(R.id.user_avatar);
        if (topHeader != null) {
            addUserProfileHeader(topHeader);
        }
        unitSystem = user.getUnitsOfMeasure() != null ? UnitSystem.System.valueOf(user.getUnitsOfMeasure()) : UnitSystem.System.Metric;
        trackableHelper = MeasurementFormatter.getInstance(activity.getApp());
        measurementsListView = (ListView)fragmentView.findViewById(R.id.msrmt_measurements);
        swipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.blue, R.color.green, R.color.orange, R.color.red);

        // Starts empty and is filled only when measurement maps arrive.
        adapter = new MeasurementEntryAdapter(getActivity(), R.layout.measurement_list_entry, new ArrayList<MeasurementRow>());
        measurementsListView.setAdapter(adapter);

        // A waiting sticky PendingState is removed so it is used only once, and a screen request
        // is posted. Otherwise measurements are requested directly for the user. Either way the
        // spinner shows until RowsUpdater hides it.
        if(getEventBus().getStickyEvent(PendingState.class)!=null) {
            getEventBus().removeStickyEvent(PendingState.class);
            loadData();
        } else {
            getEventBus().post(new MeasurementKey(null, userId));
        }
        showRefresh();
        return fragmentView;
    }


    @Override
    public void loadData() {
        // Loading goes through a screen request rather than a direct fetch. Refresh gestures take
        // the same path.
        getEventBus().post(new ScreenRequest(Screen.Measurements));
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * The event bus delivers events by this method name and the parameter type. The spinner is
     * shown again before the new measurement request.
     */
    public void onEvent(PendingState pendingState) {
        // fetch measurements
        showRefresh();
        getEventBus().post(new MeasurementKey(null, userId));
    }

    /**
     * Both map event types carry the same data and feed the same row binding.
     */
    public void onEvent(MeasurementMaps measurementsMap) {
        bindMeasurements(measurementsMap.getMeasurements(), measurementsMap.getSummaries());
    }

    public void onEvent(MeasurementMapsView measurementsMap) {
        bindMeasurements(measurementsMap.getMeasurements(), measurementsMap.getSummaries());
    }

    /**
     * A TypedLabel for the current user is posted on every error. The toast appears only for the
     * no-network message and is posted to the UI thread.
     */
    public void onEvent(ErrorResponseHolder errorResponseHolder) {
        getEventBus().post(new TypedLabel(null, activity.getApp().getSession().getCurrentUser().getId()));
        if(errorResponseHolder.getError().getMessageId() == R.string.error_no_network){
            activity.runOnUiThread(new NetworkErrorToast(this));
        }
    }

    /**
     * The profile layout is inflated straight into topHeader. Its main bar is hidden, and tapping
     * the avatar goes through onClick. With no image file, the avatar falls back to the drawable
     * for the user's gender.
     */
    protected void addUserProfileHeader(ViewGroup topHeader) {
        View userProfile = activity.getLayoutInflater().inflate(R.layout.feed_item_user_profile_view, topHeader);
        TableLayout tableLayout = (TableLayout) userProfile.findViewById(R.id.profile_main_bar);
        tableLayout.setVisibility(View.GONE);

        ImageView userThumbnail = (ImageView) userProfile.findViewById(R.id.fig_1_user_avatar);
        User currentUser = activity.getApp().getSession().getCurrentUser();
        userThumbnail.setOnClickListener(this);

        if(currentUser != null) {
            String profileImg = currentUser.getImageFilename();
            Gender genderEnum = Gender.getGender(currentUser.getGender());

            if (profileImg != null) {
                ImageLoader.getInstance().loadImage(profileImg, genderEnum.getDrawableResourceId(), userThumbnail, "original");
            } else {
                userThumbnail.setImageDrawable(getResources().getDrawable(genderEnum.getDrawableResourceId()));
            }

            TextView currentUserName = (TextView) userProfile.findViewById(R.id.fig_1_userName_textView);
            currentUserName.setText(currentUser.getUserName());
        }
    }

    /**
     * Rows follow enum declaration order and cover every measurement type, even ones with no data.
     * Each row starts with overall set. The list is built on the calling thread and applied on the
     * UI thread.
     */
    private void bindMeasurements(Map<Measurement.TYPE, Measurement> measurements, Map<Measurement.TYPE, DataPoint.DataPointSummary> summaryMap) {
        List<MeasurementRow> rows = new ArrayList<MeasurementRow>();
        Measurement.TYPE[] values = Measurement.TYPE.values();

        for (Measurement.TYPE m : values) {
            MeasurementRow row = new MeasurementRow();
            DataPoint.DataPointSummary summary = summaryMap.get(m);
            row.label = trackableHelper.getLabel(m);
            row.summary = summary;
            row.measurement = measurements.get(m);
            row.overall = true;
            rows.add(row);
        }

        activity.runOnUiThread(new RowsUpdater(this, rows));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {//Check which button it was
            case R.id.fig_1_user_avatar:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("profileStart", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
