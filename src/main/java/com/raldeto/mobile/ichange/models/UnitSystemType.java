package com.raldeto.mobile.ichange.models;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.locator.AndroidResourceLocator;

/**
 * Unit kinds of the unit_systems table (its type column), each with the string resources of its
 * metric and imperial unit label.
 */
public enum UnitSystemType {
    /**
     * Kinds whose unit is the same in both systems give the same resource twice, so getString
     * needs no special case for them.
     */
    number(R.string.unit_none, R.string.unit_none),
    mass(R.string.unit_kg, R.string.unit_lb),
    length(R.string.unit_cm, R.string.unit_in),
    bmi(R.string.unit_bmi, R.string.unit_bmi),
    index(R.string.unit_none, R.string.unit_none),
    percentage(R.string.unit_percent, R.string.unit_percent),
    life_span(R.string.unit_none, R.string.unit_none),
    time(R.string.unit_day, R.string.unit_day),
    energy_consumption(R.string.unit_kcal_per_day, R.string.unit_kcal_per_day);

    /**
     * Android string resource ids, not text; the label is looked up on every getString call.
     */
    private final int metricResId;
    private final int imperialResId;

    UnitSystemType(int metricResId, int imperialResId) {
        this.metricResId = metricResId;
        this.imperialResId = imperialResId;
    }

    /** Localized unit label in the given system; any system other than Imperial gets the metric one. */
    public String getString(UnitSystem.System system) {
        return AndroidResourceLocator.get().getText(system == UnitSystem.System.Imperial ? imperialResId : metricResId);
    }
}
