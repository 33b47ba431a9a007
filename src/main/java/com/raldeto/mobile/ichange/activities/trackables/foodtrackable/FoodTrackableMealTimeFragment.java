/*
 * Lets the user pick the meal time of the fragment's FoodTrackable from a horizontal row of toggle
 * buttons, one per MealEnum value in declaration order. The adapter sets each button's label,
 * checked state and MealEnum tag from the trackable. A single MealTimeClickListener, shared by
 * every button, writes the chosen value back to the trackable and updates the checked state of the
 * visible buttons. A missing meal time defaults to breakfast when the view is created, so one
 * button always matches.
 */
package com.raldeto.mobile.ichange.activities.trackables.foodtrackable;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableFragment;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.MealEnum;
import com.raldeto.mobile.ichange.ui.util.FontUtils;

public class FoodTrackableMealTimeFragment extends TrackableFragment<FoodTrackable> {

    public View.OnClickListener mealTimeClickListener;

    public FoodTrackableMealTimeFragment() {
        // One listener instance is built here and handed to every button in onBindViewHolder.
        mealTimeClickListener = new MealTimeClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_trackable_meal_time_fragment, container, false);

        // trackable must be set before the view is created, since it is read here. The default is
        // written into the trackable itself, not only shown on screen.
        if (trackable.getMealTimeEnum() == null) {
            trackable.setMealTime(MealEnum.breakfast);
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.food_trackable_meal_time_fragment_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        MealTimeAdapter mealTimeAdapter = new MealTimeAdapter(getActivity());
        recyclerView.setAdapter(mealTimeAdapter);

        return view;
    }

    public class MealTimeAdapter extends RecyclerView.Adapter<MealTimeViewHolder> {

        private Context context;

        public MealTimeAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public MealTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.food_trackable_meal_time_item, parent, false);
            // MealTimeClickListener casts each RecyclerView child to ToggleButton, so the button
            // needs to be the root of this item layout.
            ToggleButton toggleButton = (ToggleButton) itemView.findViewById(R.id.food_trackable_meal_time_item_button);
            return new MealTimeViewHolder(toggleButton);
        }

        @Override
        public void onBindViewHolder(MealTimeViewHolder viewHolder, int position) {
            MealEnum[] mealEnumValues = MealEnum.values();
            // position indexes MealEnum.values() directly, matching getItemCount. For example,
            // position 0 shows the first constant's name in upper case.
            String mealEnumName = mealEnumValues[position].toString().toUpperCase();
            viewHolder.getToggleButton().setTextOff(FontUtils.applyFont(mealEnumName, R.string.open_sans_regular, context));
            viewHolder.getToggleButton().setTextOn(FontUtils.applyFont(mealEnumName, R.string.open_sans_regular, context));
            // Both branches set the state explicitly because a recycled holder may still carry the
            // checked state of another meal.
            if (mealEnumValues[position] == trackable.getMealTimeEnum()) {
                viewHolder.getToggleButton().setChecked(true);
            } else {
                viewHolder.getToggleButton().setChecked(false);
            }
            viewHolder.getToggleButton().setOnClickListener(mealTimeClickListener);
            // The tag carries the MealEnum that the click listener reads.
            viewHolder.getToggleButton().setTag(mealEnumValues[position]);
        }

        @Override
        public int getItemCount() {
            return MealEnum.values().length;
        }
    }

    public class MealTimeViewHolder extends RecyclerView.ViewHolder {

        public MealTimeViewHolder(ToggleButton itemView) {
            super(itemView);
        }

        public ToggleButton getToggleButton() {
            // itemView is the ToggleButton passed to the constructor, so this cast holds.
            return (ToggleButton) itemView;
        }
    }
}
