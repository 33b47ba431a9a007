/*
 * Share card for an exercise trackable. bind fills the exercise layout with an icon glyph when
 * there is no photo, the exercise name in upper case, and the duration and calories through format
 * strings. It also shows the intensity, or hides that row. The SyncSignal argument is not read and
 * no preparation is needed.
 */
package com.raldeto.mobile.ichange.activities.share;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.events.SyncSignal;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class ExerciseSharePost extends ShareView<SyncSignal> {

    public ExerciseSharePost(Activity activity, Trackable trackable) {
        super(activity, trackable, null);
    }

    @Override
    public ShareView self() {
        return this;
    }

    @Override
    public void bind(SyncSignal event) {
        ICImagePlaceholder imageView = (ICImagePlaceholder) view.findViewById(R.id.tr_imageView);
        if (trackable.getImageFilename() == null) {
            // Without a photo, the exercise's icon string is drawn in the placeholder using the
            // icm_exercise_set_ttf font.
            imageView.getTextView().applyFont(activity, activity.getString(R.string.icm_exercise_set_ttf));
            imageView.setText(trackable.getExercise().getIcon());
        }

        TextView exerciseLabelTextView = (TextView) view.findViewById(R.id.etr3_exercise_label);
        // Expects the trackable to have an exercise with a name, as the chain is not null-checked.
        exerciseLabelTextView.setText(trackable.getExercise().getName().toUpperCase());

        TextView durationTextView = (TextView) view.findViewById(R.id.etr3_duration);
        durationTextView.setText(activity.getString(R.string.etr_2_mins, trackable.getDuration()));

        TextView intensityTextView = (TextView) view.findViewById(R.id.etr3_intensity_textView);
        // With no intensity, the whole intensity container is hidden rather than showing an empty
        // label.
        if (trackable.getIntensity() != null) {
            intensityTextView.setText(trackable.getIntensity().getName());
        } else {
            View intensityContainer = view.findViewById(R.id.etr3_main_intensity);
            intensityContainer.setVisibility(View.GONE);
        }

        TextView caloriesTextView = (TextView) view.findViewById(R.id.etr3_calories_burned_textView);
        caloriesTextView.setText(activity.getString(R.string.etr_2_cals, trackable.getCaloriesBurned()));
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.share_layout_trackable_exercise;
    }

    @Override
    public String getPostTypeName() {
        return activity.getString(R.string.share_post_type_exercise);
    }
}
