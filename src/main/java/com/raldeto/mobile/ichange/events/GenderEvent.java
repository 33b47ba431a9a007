package com.raldeto.mobile.ichange.events;

import com.raldeto.mobile.ichange.models.Gender;

/**
 * Holds the chosen Gender, as given, possibly null.
 */
public class GenderEvent {
    private Gender gender;

    public GenderEvent(Gender gender) {
        // Subscribers receive this exact instance; nothing is copied or checked.
        this.gender = gender;
    }

    public Gender getGender() {
        return gender;
    }
}
