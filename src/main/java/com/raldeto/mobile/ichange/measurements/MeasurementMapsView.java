/*
 * Subclasses MeasurementMaps without adding state or behavior; the constructor hands both maps
 * straight to the parent constructor, so the inherited getters return them as given.
 */
package com.raldeto.mobile.ichange.measurements;

import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Measurement;

import java.util.Map;

public class MeasurementMapsView extends MeasurementMaps {
    public MeasurementMapsView(Map<Measurement.TYPE, DataPoint.DataPointSummary> summaries, Map<Measurement.TYPE, Measurement> measurements) {
        super(summaries, measurements);
    }
}
