/*
 * Shows male and female options, highlights the current user's gender, stores each new choice on
 * that User object and posts a GenderEvent on every click. The user comes from the session, or
 * from AppController when the session has none. The highlight and the stored value change together
 * in updateSelection.
 */
package com.raldeto.mobile.ichange.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.controller.AppController;
import com.raldeto.mobile.ichange.events.GenderEvent;
import com.raldeto.mobile.ichange.models.Gender;
import com.raldeto.mobile.ichange.models.User;

public class GenderSelectFragment extends BaseFragment implements View.OnClickListener {

    ICTextView male, female;
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session user is preferred. onCreateView and onClick dereference user, so the
        // fallback must produce a non-null user.
        user = ((AbstractAppActivity) getActivity()).getApp().getSession().getCurrentUser();
        if (user == null) {
            user = AppController.getCurrentUser();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gender_select_fragment, container, false);

        female = (ICTextView) v.findViewById(R.id.gender_select_fragment_female);
        female.setOnClickListener(this);

        male = (ICTextView) v.findViewById(R.id.gender_select_fragment_male);
        male.setOnClickListener(this);

        // When the gender is null or empty, neither option is highlighted.
        if (!TextUtils.isEmpty(user.getGender())) {
            updateSelection(Gender.getGender(user.getGender()));
        }
        return v;
    }

    /**
     * Highlights the chosen option, greys out the other, and writes gen.toString() back to the
     * user. Values other than Male and Female change no colours but are still stored.
     */
    private void updateSelection(Gender gen) {
        switch (gen) {
            case Male:
                male.setBackgroundColor(getResources().getColor(R.color.gender_selected_highlight));
                male.setTextColor(getResources().getColor(R.color.gray_75_percent));

                female.setTextColor(getResources().getColor(R.color.gray_50_percent));
                female.setBackground(null);
                break;

            case Female:
                female.setBackgroundColor(getResources().getColor(R.color.gender_selected_highlight));
                female.setTextColor(getResources().getColor(R.color.gray_75_percent));

                male.setTextColor(getResources().getColor(R.color.gray_50_percent));
                male.setBackground(null);
                break;
        }

        user.setGender(gen.toString());
    }

    @Override
    public void onClick(View view) {
        Gender selection = null;

        // The current selection is re-read from the user on each click, so it reflects both the
        // stored gender and earlier clicks.
        if (!TextUtils.isEmpty(user.getGender())) {
            selection = Gender.getGender(user.getGender());
        }

        switch (view.getId()) {
            case R.id.gender_select_fragment_male:
                // Clicking the already-selected option changes nothing, but the event below is
                // still posted with that selection.
                if (Gender.Male != selection) {
                    updateSelection(Gender.Male);
                    selection = Gender.Male;
                }
                break;

            case R.id.gender_select_fragment_female:
                if (Gender.Female != selection) {
                    updateSelection(Gender.Female);
                    selection = Gender.Female;
                }
                break;
        }

        // Posted on every click. The selection is null only when the user has no gender and the
        // clicked view matches neither option.
        getEventBus().post(new GenderEvent(selection));
    }
}
