/*
 * Validates food entries on top of the base checks. The meal time must match a MealEnum constant
 * name ignoring case, and every tag must exist in the application's database. The checks run in
 * order and stop at the first failure.
 */
package com.raldeto.mobile.ichange.data.validation.trackable;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.FoodTrackable;
import com.raldeto.mobile.ichange.models.MealEnum;
import com.raldeto.mobile.ichange.models.Tag;

import java.util.List;

public class FoodTrackableValidator extends TrackableValidator<FoodTrackable> {


    public FoodTrackableValidator(IChangeMobileApplication application) {
        super(application);
    }

    @Override
    public boolean validateTrackable(FoodTrackable trackable) {
        return super.validateTrackable(trackable)
                && trackable.getMealTime() != null
                && isMealTime(trackable.getMealTime())
                && hasKnownTags(trackable.getTags());
    }

    /**
     * Stops at the first unknown tag; an empty list counts as all known, while a null list throws
     * on size().
     */
    private boolean hasKnownTags(List<Tag> tags) {
        boolean allKnown = true;
        for (int i = 0; i < tags.size(); i++) {
            Tag t = tags.get(i);
            if (!application.getDatabase().tagExists(t.getId())) {
                allKnown = false;
                break;
            } else {
                allKnown = true;
            }
        }
        return allKnown;
    }

    private boolean isMealTime(String mealTime) {
        boolean isMealTime = false;
        if (mealTime != null) {
            MealEnum[] mes = MealEnum.values();
            for (int i = 0; i < mes.length; i++) {
                MealEnum me = mes[i];
                // compareToIgnoreCase lets a value that differs only in letter case from a
                // constant name still match.
                if (me.name().compareToIgnoreCase(mealTime) == 0) {
                    isMealTime = true;
                    break;
                }else{
                    isMealTime = false;
                }
            }
        }
        return isMealTime;
    }

}
