/*
 * Maps each gender to an avatar drawable and parses gender text. getGender first matches a
 * constant name ignoring case, then matches the localized male and female strings exactly.
 */
package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

public enum Gender {
    Male(R.drawable.avatar_male),
    Female(R.drawable.avatar_female);

    private int drawableResourceId;

    Gender(int drawableResourceId) {
        this.drawableResourceId = drawableResourceId;
    }

    public int getDrawableResourceId() {
        return this.drawableResourceId;
    }

    public static Gender getGender(String genderString) {
        for (Gender val : values()) {
            if (val.toString().equalsIgnoreCase(genderString)) {
                return val;
            }
        }

        // try localized strings
        String male = AndroidResourceLocator.get().getText(R.string.male);
        String female = AndroidResourceLocator.get().getText(R.string.female);

        if (male.equals(genderString)) {
            return Male;
        } else if (female.equals(genderString)) {
            return Female;
        }

        // Reached when the text matches neither form. A null genderString also ends here, because
        // every comparison above returns false for null.
        throw new IllegalArgumentException();
    }
}
