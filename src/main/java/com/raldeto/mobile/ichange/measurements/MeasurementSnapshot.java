/*
 * Captures two maps keyed by Measurement.TYPE, one of DataPoint summaries and one of Measurement
 * objects. It keeps the references given to the constructor in private fields.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Measurement;

import java.util.Map;

public class MeasurementSnapshot {
    private Map<Measurement.TYPE, DataPoint.DataPointSummary> summaries;
    private Map<Measurement.TYPE, Measurement> measurements;

    public MeasurementSnapshot(Map<Measurement.TYPE, DataPoint.DataPointSummary> summaries, Map<Measurement.TYPE, Measurement> measurements) {
        this.summaries = summaries;
        this.measurements = measurements;
    }
}
