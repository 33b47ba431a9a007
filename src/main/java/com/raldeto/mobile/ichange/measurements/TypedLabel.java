/*
 * Pairs a Measurement.TYPE with a label string, both set by the constructor; getType reads the
 * type back.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.models.Measurement;

public class TypedLabel {
    private Measurement.TYPE type;
    private String label;

    public TypedLabel(Measurement.TYPE type, String label) {
        this.type = type;
        this.label = label;
    }

    public Measurement.TYPE getType() {
        return type;
    }

}
