/*
 * Click handler shared by the meal time buttons in FoodTrackableMealTimeFragment. It stores the
 * clicked button's MealEnum in the fragment's trackable.
 */
package com.raldeto.mobile.ichange.activities.trackables.foodtrackable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.MealEnum;

class MealTimeClickListener implements View.OnClickListener {

    final FoodTrackableMealTimeFragment fragment;

    MealTimeClickListener(FoodTrackableMealTimeFragment fragment) {
        this.fragment = fragment;
    }

    // Checks the clicked meal time button and unchecks all others
    @Override
    public void onClick(View view) {
        // The clicked view's parent must be the RecyclerView and each child a ToggleButton, or
        // these casts fail.
        RecyclerView recyclerView = (RecyclerView)view.getParent();
        int childCount = recyclerView.getChildCount();
        // Only attached children are visited. Buttons bound later take their checked state in
        // onBindViewHolder from the trackable, which this click has just updated.
        for (int i = 0; i < childCount; i++) {
            ToggleButton childToggleButton = (ToggleButton)recyclerView.getChildAt(i);
            if (view.equals(childToggleButton)) {
                fragment.trackable.setMealTime((MealEnum)childToggleButton.getTag());
                childToggleButton.setChecked(true);
            } else {
                childToggleButton.setChecked(false);
            }
        }
    }
}
