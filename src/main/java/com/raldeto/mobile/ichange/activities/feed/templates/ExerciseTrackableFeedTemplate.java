/*
 * Row template for exercise items. The constructor loads the Exercise by id from the local
 * database, picks its Intensity, and stores both on the trackable so the image and extra-view
 * setup can read them. Rows without a photo show the exercise's font icon on green; the extra view
 * lists duration, calories and, when known, intensity.
 */
package com.raldeto.mobile.ichange.activities.feed.templates;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.AbstractAppActivity;
import com.raldeto.mobile.ichange.activities.trackables.exercisetrackable.ExerciseTrackableShowActivity;
import com.raldeto.mobile.ichange.models.Exercise;
import com.raldeto.mobile.ichange.models.ExerciseTrackable;
import com.raldeto.mobile.ichange.models.Intensity;

public class ExerciseTrackableFeedTemplate extends FeedItemTemplate<ExerciseTrackable> {
	private String exerciseName;

	public ExerciseTrackableFeedTemplate(ExerciseTrackable t, AbstractAppActivity activity, View convertView, ViewGroup parent) {
		super(t, activity, convertView, parent);
		// Runs for every getView call on an exercise row; TrackableFeedAdapter.addAll has already
		// dropped exercise items with a null exercise id.
		Exercise exercise = mActivity.getApp().getDatabase().getSession().getExerciseDao().load(mTrackable.getExerciseId());
		Intensity intensity = exercise.getIntensity(mTrackable.getIntensityId());
		exerciseName = exercise.getName();
		mTrackable.setExercise(exercise);
		mTrackable.setIntensity(intensity);
	}
	
	@Override
	protected void setupTrackableImageView() {
		String imgFileName = mTrackable.getImageFilename();
		// No photo: the image view is hidden and the tracker icon shows the exercise's own glyph
		// in the exercise font on the primary color; with a photo the icon is made invisible and
		// the image loaded through the cache.
		if(TextUtils.isEmpty(imgFileName)) {
			vh.imageView.setVisibility(View.GONE);
			vh.trackerIcon.setVisibility(View.VISIBLE);
			vh.trackerIcon.applyFont(mActivity, mActivity.getString(R.string.icm_exercise_set_ttf));
			vh.trackerIcon.setText(mTrackable.getExercise().getIcon());
			vh.trackerIcon.setBackgroundColor(mActivity.getResources().getColor(getPrimaryColor()));
		} else {
			vh.imageView.setVisibility(View.VISIBLE);
			vh.trackerIcon.setVisibility(View.INVISIBLE);
			cache.loadImage(imgFileName, getDefaultImageResource(), vh.imageView, "original");
		}
	}

	@Override
	protected Class getTrackableDetailActivityClass() {
		return ExerciseTrackableShowActivity.class;
	}

	@Override
	protected int getDefaultImageResource() {
		return R.drawable.exercise_feed_placeholder;
	}

	@Override
	protected String getTitle() {
		return exerciseName;
	}

	@Override
	protected int getPrimaryColor() {
		return R.color.green;
	}

	@Override
	protected int getTitleBackgroundResource() {
		return R.drawable.badge_exercise_trackable;
	}
	
	@Override
	public int getDefaultTrackerIcon() {
		// 0 because the icon comes from the exercise itself in setupTrackableImageView.
		return 0;
	}

	@Override
	protected void setupTrackableExtraView(ViewGroup v) {
		StringBuilder stringBuilder = new StringBuilder();
        View exerciseExtra = v.findViewById(R.id.fig_1_extra_exercise_frameLayout);
        exerciseExtra.setVisibility(View.VISIBLE);
        
        TextView exerciseTimerTextView = (TextView) exerciseExtra.findViewById(R.id.fig_1_2_minutes_textView);
        // Builds "<duration> <minutes label>", for example a duration of 30 gives "30 " followed
        // by the fig_1_2_minutes string; calories follow the same pattern.
        stringBuilder.append(mTrackable.getDuration()).append(" ").append(mActivity.getString(R.string.fig_1_2_minutes));
        exerciseTimerTextView.setText(stringBuilder.toString());
        
        stringBuilder = new StringBuilder();
        TextView exerciseCaloriesTextView = (TextView) exerciseExtra.findViewById(R.id.fig_1_2_caloriesBurned_textView);
        stringBuilder.append(mTrackable.getCaloriesBurned()).append(" ").append(mActivity.getString(R.string.fig_1_2_calories));
        exerciseCaloriesTextView.setText(stringBuilder.toString());
        // The intensity row is hidden when the exercise had no intensity for this id; setText
        // receives a string resource id.
        if(mTrackable.getIntensity() != null) {
            TextView exerciseIntensityTextView = (TextView) exerciseExtra.findViewById(R.id.fig_1_2_intensity_textView);
            exerciseIntensityTextView.setText(mTrackable.getIntensity().getResourceId());
            exerciseExtra.findViewById(R.id.fig_1_2_intensity).setVisibility(View.VISIBLE);
        } else {
            exerciseExtra.findViewById(R.id.fig_1_2_intensity).setVisibility(View.GONE);
        }
	}

}
