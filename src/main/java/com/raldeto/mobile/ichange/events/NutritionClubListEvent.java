/*
 * Holds a list of nutrition clubs set at construction, kept by reference rather than copied, and
 * possibly null.
 */
package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.NutritionClub;

import java.util.List;

public class NutritionClubListEvent {
    private List<NutritionClub> clubs;

    public NutritionClubListEvent(List<NutritionClub> clubs) {
        this.clubs = clubs;
    }

    public List<NutritionClub> getClubs() {
        return clubs;
    }
}
