/*
 * Holds one DataPoint given at construction and returns it from getDataPoint; the private field
 * has no setter.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.models.DataPoint;

public class DataPointHolder {
    private DataPoint dataPoint;

    public DataPointHolder(DataPoint dataPoint) {
        this.dataPoint = dataPoint;
    }

    public DataPoint getDataPoint() {
        return dataPoint;
    }
}
