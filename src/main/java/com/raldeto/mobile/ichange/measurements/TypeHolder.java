/*
 * Holds one Measurement.TYPE fixed at construction and returns it from getType.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.models.Measurement;

public class TypeHolder {
    public TypeHolder(Measurement.TYPE type) {
        this.type = type;
    }

    public Measurement.TYPE getType() {
        return type;
    }

    private Measurement.TYPE type;
}
