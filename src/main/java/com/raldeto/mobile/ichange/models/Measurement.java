package com.raldeto.mobile.ichange.models;

/**
 * Entity mapped to table "measurements". The rows are seeded by DataPointDao.prepopulate, one per
 * TYPE, and are keyed by the type name that data points carry.
 */
public class Measurement {

    /**
     * Kinds of measurement; the names are the keys of the measurements table.
     */
    public enum TYPE {
        /**
         * Names are stored as text and read back by valueOf, so renaming a constant breaks rows
         * that hold the old name.
         */
        weight,
        bmi,
        bodyfat,
        bodyfatrate,
        fatfreemass,
        watercontent,
        watercontentrate,
        visceralfatindex,
        bonemass,
        musclemass,
        basalmetabolicrate,
        physicalage,
        chestgirth,
        waistgirth,
        hipgirth,
        upperarmgirth,
        thighgirth,
        calfgirth
    }

    /**
     * Which way of change is good: GOOD means a rise is good, BAD means a fall is good, and RANGE
     * means the value is judged against ranges.
     */
    public enum POLARITY {
        /**
         * Stored by name in the polarity column; renaming a constant breaks getPolarityEnum for
         * existing rows.
         */
        GOOD,
        BAD,
        RANGE
    }

    /**
     * The primary key of the measurements table, holding a TYPE name.
     */
    private String type;
    /** Unit kind, such as "mass" or "length"; a type of the unit_systems table. */
    private String unit;
    /** True for the measurement that can be posted as a trackable (weight). */
    private Boolean trackable;
    private String polarity;

    public Measurement() {
    }

    public Measurement(String type) {
        this.type = type;
    }

    public Measurement(String type, String unit, Boolean trackable, String polarity) {
        this.type = type;
        this.unit = unit;
        this.trackable = trackable;
        this.polarity = polarity;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Boolean getTrackable() {
        return trackable;
    }

    public void setTrackable(Boolean trackable) {
        this.trackable = trackable;
    }

    public String getPolarity() {
        return polarity;
    }

    public void setPolarity(String polarity) {
        this.polarity = polarity;
    }

    /** Throws for a type that names no TYPE constant. */
    public TYPE getTypeEnum() {
        // A null type throws NullPointerException, and matching is case-sensitive, so "Weight"
        // throws too.
        return TYPE.valueOf(type);
    }

    /** Throws for a polarity that names no POLARITY constant. */
    public POLARITY getPolarityEnum() {
        // A null polarity throws NullPointerException.
        return POLARITY.valueOf(polarity);
    }

}
