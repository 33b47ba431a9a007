/*
 * Builds a two-section exercise list. setExercises fills the inherited item list with an optional
 * recent section and an optional full section, each led by a ListHeaderItem. getView then renders
 * each position either as a header row or as an exercise row. View type 0 is treated as a header
 * and any other type as an exercise, whose title and icon come from the Exercise.
 */
package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.ui.ICTextView;
import com.raldeto.mobile.ichange.ui.list.ItemListAdapter;
import com.raldeto.mobile.ichange.ui.list.ListHeaderItem;
import com.raldeto.mobile.ichange.ui.list.ExerciseListItem2;

import java.util.List;

public class ExerciseListAdapter extends ItemListAdapter<Exercise> {

    public ExerciseListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a new layout for the row kind at this position, so header rows and
        // exercise rows never share a view.
        if( getItemViewType(position) == 0 ) {
            view = inflater.inflate(R.layout.view_list_item_header, null);
            ListHeaderItem header = (ListHeaderItem) getItem(position);
            TextView headerTextView = (TextView) view.findViewById(R.id.list_item_header);
            headerTextView.setText(header.toString());
        } else {
            view = inflater.inflate(R.layout.exercise_list_item_view, null);
            Exercise exercise = getItemAt(position);

            ICTextView titleView = (ICTextView) view.findViewById(R.id.etr_1_exercise_list_item_title);
            titleView.setText(exercise.toString());

            ICTextView iconView = (ICTextView) view.findViewById(R.id.etr_1_exercise_list_item_icon);
            iconView.setText(exercise.getIcon());
        }

        return view;
    }

    public void setExercises(List<Exercise> aExercises, List<Exercise> aRecentExercises ) {
        // Clearing first makes each call replace the whole list instead of appending to it.
        super.clear();

        // Both lists must be non-null because isEmpty is called on each. An empty list adds
        // neither its header nor any rows. For example, 2 recent and 3 other exercises give 7
        // rows: a header, 2 rows, a header, then 3 rows.
        if ( !aRecentExercises.isEmpty()) {
            super.add(new ListHeaderItem(getContext().getString(R.string.etr_1_recent_exercise_list_header)));

            for (Exercise exercise : aRecentExercises) {
                super.add(new ExerciseListItem2<Exercise>(exercise));
            }
        }

        if ( !aExercises.isEmpty() ) {
            super.add(new ListHeaderItem(getContext().getString(R.string.etr_1_exercise_list_header)));

            for (Exercise exercise : aExercises) {
                super.add(new ExerciseListItem2<Exercise>(exercise));
            }
        }

        // The notification is sent once, after every header and row has been added.
        notifyDataSetChanged();
    }
}
