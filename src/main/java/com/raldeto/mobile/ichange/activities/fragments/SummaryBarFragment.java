/*
 * Shows three circles with today's food, water and exercise values for one user, and opens the
 * detailed summary when tapped. Each resume posts a SummaryRequestEvent for the user and today's
 * ISO date. A SummaryHolder reply arrives in onEventAsync, which passes the data to the UI thread
 * through SummaryBarUpdateRunnable, and updateSummary then writes the values into the circles.
 * setUserId must be called before the fragment resumes, because with no id nothing is requested
 * and taps are ignored.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.summary.SummaryActivity;
import com.raldeto.mobile.ichange.models.summary.SummaryData;
import com.raldeto.mobile.ichange.models.summary.SummaryDataHolder;
import com.raldeto.mobile.ichange.summaries.SummaryHolder;
import com.raldeto.mobile.ichange.summaries.SummaryRequestEvent;
import com.raldeto.mobile.ichange.data.store.DateFormatHelper;
import com.raldeto.mobile.ichange.ui.BaseFragment;
import com.raldeto.mobile.ichange.ui.summary.ICSummaryCircleView;

import java.util.List;

public class SummaryBarFragment extends BaseFragment implements View.OnClickListener {

    private ICSummaryCircleView foodCircle;
    private ICSummaryCircleView waterCircle;
    private ICSummaryCircleView caloriesCircle;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.summary_bar_fragment, container, false);
        foodCircle = (ICSummaryCircleView) rootView.findViewById(R.id.summary_bar_fragment_food);
        waterCircle = (ICSummaryCircleView) rootView.findViewById(R.id.summary_bar_fragment_water);

        caloriesCircle = (ICSummaryCircleView) rootView.findViewById(R.id.summary_bar_fragment_calories);
        // Registers here, before onResume posts the first request, so a reply that arrives
        // afterwards can reach onEventAsync.
        register();

        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests today's figures again with applyTimezone set to true, so the
        // circles refresh after the user returns from another screen.
        requestSummary(true);
    }

    public void setUserId(String id) {
        userId = id;
    }


    /**
     * Runs off the UI thread, so it only forwards the data through runOnUiThread. A holder whose
     * summary is null is dropped, and the circles keep their previous values.
     */
    public void onEventAsync(final SummaryHolder holder) {
        final SummaryDataHolder summaryDataHolder = holder.getSummary();
        if (summaryDataHolder != null) {
            activity.runOnUiThread(new SummaryBarUpdateRunnable(this, summaryDataHolder));
        }
    }

    void updateSummary(SummaryDataHolder summaryDataHolder) {
        List<SummaryData> list = summaryDataHolder.getSummaryDataList();
        // A null list and null entries are skipped. If the same type appears twice, the later
        // entry wins: Water 3 and then Water 5 shows 5.
        if (list != null) {
            for (SummaryData data : list) {
                if (data != null) {
                    SummaryDataHolder.SummaryDataType type;
                    // valueOf needs the type string to equal an enum constant name exactly, or it
                    // throws IllegalArgumentException. A type not listed in the switch leaves
                    // every circle untouched.
                    type = SummaryDataHolder.SummaryDataType.valueOf(data.getType());
                    switch (type) {
                        case Food:
                            foodCircle.setValueText(Integer.toString(data.getValue()));
                            break;
                        case Water:
                            waterCircle.setValueText(Integer.toString(data.getValue()));
                            break;
                        case Exercise:
                            caloriesCircle.setValueText(Integer.toString(data.getValue()));
                            break;
                    }
                }
            }
        }
    }

    public void requestSummary(boolean applyTimezone) {
        if (userId != null) {
            // getActivity() must be non-null here, so this only works while the fragment is
            // attached.
            getEventBus().post(new SummaryRequestEvent(userId, DateFormatHelper.getInstance(getActivity().getApplicationContext()).getTodayIso(),applyTimezone));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a user id is set. When offline, a long toast is shown instead of
        // opening SummaryActivity, which gets the id under the ichange.USER_ID extra.
        if (userId != null) {
            if (getAppActivity().getApp().isNetworkAvailable()) {
                Intent intent = new Intent(getActivity(), SummaryActivity.class);
                intent.putExtra("ichange.USER_ID", userId);
                startActivity(intent);
            } else {
                getAppActivity().showLongToast(getString(R.string.error_no_network));
            }
        }
    }
}
