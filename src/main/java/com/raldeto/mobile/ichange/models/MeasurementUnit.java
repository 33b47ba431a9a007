package com.raldeto.mobile.ichange.models;

/**
 * Entity mapped to table "measurement_units": one row per unit kind (mass, length, ...), seeded by
 * DataPointDao.prepopulate.
 */
public class MeasurementUnit {

    /**
     * The unit kind, such as "mass"; it is also the table's primary key.
     */
    private String type;

    public MeasurementUnit() {
    }

    public MeasurementUnit(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
