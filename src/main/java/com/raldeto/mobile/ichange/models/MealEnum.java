/*
 * Lists the four meal times, each tied to a string resource. toString returns that resource's text
 * through AndroidResourceLocator, so printed names follow the app's language while name() still
 * gives the constant's name, such as breakfast.
 */
package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

public enum MealEnum {
    breakfast(R.string.ftr_1_mealtime_breakfast),
    lunch(R.string.ftr_1_mealtime_lunch),
    dinner(R.string.ftr_1_mealtime_dinner),
    snack(R.string.ftr_1_mealtime_snack);

    private final int stringResourceId;

    MealEnum(int stringResourceId) {
        this.stringResourceId = stringResourceId;
    }

    @Override
    public String toString() {
        return AndroidResourceLocator.get().getText(stringResourceId);
    }
}
