package com.raldeto.mobile.ichange.models;

/**
 * Entity mapped to table "unit_systems": the unit of one unit kind in one system of measure, such as
 * ('mass', 'Metric', 'kg', 'Scalar'). The rows are seeded by DataPointDao.prepopulate.
 */
public class UnitSystem {

    /**
     * Systems of measure. The names are the system column values and the values a user's
     * unitsOfMeasure holds.
     */
    public enum System {
        /**
         * The names are stored as text in the system column, so renaming a constant stops it
         * matching seeded rows.
         */
        Metric,
        Imperial
    }

    /** Unit kind, a type of the measurement_units table. */
    private String type;
    /**
     * This holds a System constant name as text, such as "Metric". The column is NOT NULL.
     */
    private String system;
    /**
     * This may be null, since the unit column allows NULL.
     */
    private String unit;
    /** The fourth seeded value; every seeded row holds "Scalar". */
    private String conversionType;

    public UnitSystem() {
    }

    public UnitSystem(String type, String system, String unit, String conversionType) {
        this.type = type;
        this.system = system;
        this.unit = unit;
        this.conversionType = conversionType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getConversionType() {
        return conversionType;
    }

    public void setConversionType(String conversionType) {
        this.conversionType = conversionType;
    }

}
