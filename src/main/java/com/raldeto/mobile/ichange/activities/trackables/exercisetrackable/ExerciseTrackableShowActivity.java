/*
 * Read-only detail screen for a saved exercise entry. It shows the name, duration, intensity,
 * calories, description and either the entry's image or the exercise icon. onCreate calls
 * postTrackableEvents before any view reads the trackable. Clicks are passed on to the parent, and
 * ExerciseTrackableEditActivity is named as the edit screen.
 */
package com.raldeto.mobile.ichange.activities.trackables.exercisetrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.trackables.TrackableActivity;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class ExerciseTrackableShowActivity extends ExerciseTrackableActivity {

    @Override
    protected Object getSubscriber() {
        return initTrackable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercise_trackable_show_activity);
        setTitle(R.string.etr_3_TITLE_exercise_details);

        postTrackableEvents();

        ((TextView) findViewById(R.id.etr3_exercise_label)).setText(((ExerciseTrackable) trackable).getExercise().getName().toUpperCase());
        ((TextView) findViewById(R.id.etr3_duration)).setText(getString(R.string.etr_2_mins, ((ExerciseTrackable)trackable).getDuration()));
        TextView intensity_label = (TextView) findViewById(R.id.etr3_intensity_textView);
        // An entry without an intensity hides the whole intensity row instead of showing an empty
        // label.
        if (((ExerciseTrackable)trackable).getIntensity() != null) {
            intensity_label.setText(((ExerciseTrackable)trackable).getIntensity().getName());
        }
        else {
            findViewById(R.id.etr3_main_intensity).setVisibility(View.GONE);
        }
        ((TextView)findViewById(R.id.etr3_calories_burned_textView)).setText(getString(R.string.etr_2_cals, ((ExerciseTrackable)trackable).getCaloriesBurned()));
        TextView descView = (TextView) findViewById(R.id.etr3_description_textView);
        descView.setText(getContentText());
        linkifyText(descView);

        final ICImagePlaceholder imageView = (ICImagePlaceholder)findViewById(R.id.tr_imageView);
        final String imageUrl = ((ExerciseTrackable)trackable).getImageFilename();
        // With an image filename, the picture fills the placeholder with its padding removed.
        // Otherwise the placeholder shows the exercise's icon string as text in the exercise icon
        // font.
        if (imageUrl != null) {
            imageView.showSquareImageUrl(imageUrl, 0);
            imageView.setPadding(0, 0, 0, 0);
        } else {
            imageView.getTextView().applyFont(this, getString(R.string.icm_exercise_set_ttf));
            final String icon = ((ExerciseTrackable)trackable).getExercise().getIcon();
            imageView.setText(icon);
        }
    }

    protected TrackableActivity initTrackable() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected Class getEditActivityClass() {
        return ExerciseTrackableEditActivity.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the show-mode menu; returning true lets it be displayed.
        setupShowMenu(menu);
        return true;
    }
}
