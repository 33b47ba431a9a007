/*
 * Pairs a DataPoint with a boolean flag, both set by the constructor and read back through
 * getDataPoint and getFlag.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.models.DataPoint;

public class DataPointFlag {
    public DataPointFlag(DataPoint dp, boolean flag) {
        this.dataPoint = dp;
        this.flag = flag;
    }

    /**
     * These fields have package access, so classes in this package can read or reassign them
     * without the getters.
     */
    DataPoint dataPoint;
    boolean flag;

    public DataPoint getDataPoint() {
        return dataPoint;
    }

    public boolean getFlag() {
        return flag;
    }

}
