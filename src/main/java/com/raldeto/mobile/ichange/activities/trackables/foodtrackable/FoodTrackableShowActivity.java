/*
 * Read-only screen for one food entry. It shows the meal time, the linkified description and, when
 * one exists, the image. It offers the show menu, whose edit action opens
 * FoodTrackableEditActivity, and click handling is left to the base class.
 */
package com.raldeto.mobile.ichange.activities.trackables.foodtrackable;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.ui.ICImagePlaceholder;

public class FoodTrackableShowActivity extends FoodTrackableActivity {

    @Override
    protected Object getSubscriber() {
        return getThis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_trackable_show_activity);
        setTitle(R.string.ftr_2_TITLE_food_details);

        // postTrackableEvents runs after setContentView and before the views are filled.
        postTrackableEvents();

        TextView mealTime = (TextView) findViewById(R.id.ftr_2_mealTime_textView);
        mealTime.setText(((FoodTrackable)trackable).getMealTimeI18n().toUpperCase());

        TextView descriptionTextView = (TextView) findViewById(R.id.ftr_2_description_textView);
        descriptionTextView.setText(getContentText());
        linkifyText(descriptionTextView);

        ICImagePlaceholder imageView = (ICImagePlaceholder)findViewById(R.id.tr_imageView);
        String imagePath = ((FoodTrackable)trackable).getImageFilename();
        // Without a filename the placeholder keeps its default content and padding. With one, the
        // image is shown and the padding is set to zero.
        if (imagePath != null) {
            imageView.showSquareImageUrl(imagePath, 0);
            imageView.setPadding(0, 0, 0, 0);
        }
    }

    protected FoodTrackableShowActivity getThis() {
        return this;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected Class getEditActivityClass() {
        return FoodTrackableEditActivity.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupShowMenu(menu);
        return true;
    }
}
