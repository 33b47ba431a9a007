/*
 * Pairs two maps keyed by Measurement.TYPE, one of DataPoint summaries and one of Measurement
 * objects. It stores the references passed to the constructor and returns those same references
 * from the getters.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Measurement;

import java.util.Map;

public class MeasurementMaps {
    /**
     * The two maps are independent; nothing here checks that they share the same keys.
     */
    private Map<Measurement.TYPE, DataPoint.DataPointSummary> summaries;
    private Map<Measurement.TYPE, Measurement> measurements;

    public MeasurementMaps(Map<Measurement.TYPE, DataPoint.DataPointSummary> summaries, Map<Measurement.TYPE, Measurement> measurements) {
        this.summaries = summaries;
        this.measurements = measurements;
    }

    public Map<Measurement.TYPE, DataPoint.DataPointSummary> getSummaries() {
        return summaries;
    }

    public Map<Measurement.TYPE, Measurement> getMeasurements() {
        return measurements;
    }
}
