package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.NutritionClub;

/**
 * Holds one new NutritionClub to store, fixed at construction.
 */
public class NutritionClubEvent {
    private NutritionClub club;

    public NutritionClubEvent(NutritionClub club) {
        // The club is kept by reference, so changes made after posting reach the subscriber that
        // stores it.
        this.club = club;
    }

    public NutritionClub getClub() {
        return club;
    }
}
