/*
 * Stores a Measurement.TYPE and a label string from the constructor in private fields; only the
 * type has a getter.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.models.Measurement;

public class MeasurementKey {
    private Measurement.TYPE type;
    private String label;

    public MeasurementKey(Measurement.TYPE type, String label) {
        this.type = type;
        this.label = label;
    }

    public Measurement.TYPE getType() {
        return type;
    }
}
