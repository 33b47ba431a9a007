package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.FoodTrackable;

/**
 * Holds one FoodTrackable fixed at construction, with no setter.
 */
public class FoodTrackableEvent {
    private FoodTrackable foodTrackable;

    public FoodTrackableEvent(FoodTrackable foodTrackable) {
        // Kept by reference, so edits made to the trackable after posting reach subscribers.
        this.foodTrackable = foodTrackable;
    }

    public FoodTrackable getFoodTrackable() {
        return foodTrackable;
    }
}
