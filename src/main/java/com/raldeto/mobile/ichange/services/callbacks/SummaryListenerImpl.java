/*
 * Turns the measurement summary result into EventBus events. On success it builds a per-type data
 * point summary from the database and posts it as a MeasurementMaps event, together with the
 * measurement map given at construction. On error it posts the error wrapped in an
 * ErrorResponseHolder.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.measurements.ErrorResponseHolder;
import com.raldeto.mobile.ichange.measurements.MeasurementMaps;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.measurement.GetMeasurementSummaryResponse;

import java.util.Map;

class SummaryListenerImpl implements MeasurementSummaryRequest.SummaryListener {

    final MeasurementSummaryRequest owner;
    final IChangeMobileApplication application;
    /**
     * A raw Map holding the measurement-type map captured when the listener was created, passed on
     * unchanged in each MeasurementMaps event.
     */
    final Map measurements;

    SummaryListenerImpl(MeasurementSummaryRequest owner, IChangeMobileApplication application, Map measurements) {
        this.owner = owner;
        this.application = application;
        this.measurements = measurements;
    }

    @Override
    public void handleSuccess(GetMeasurementSummaryResponse response) {
        // The summary comes from the database rather than from the response, and handleSummary has
        // already merged the server points before calling here. The call is made with a null type.
        final Map<Measurement.TYPE, DataPoint.DataPointSummary> summary =
                application.getDatabase().summarizeDataPoints((Measurement.TYPE) null);

        de.greenrobot.event.EventBus.getDefault().post(new MeasurementMaps(summary, measurements));
    }

    @Override
    public void handleError(ErrorResponse error) {
        de.greenrobot.event.EventBus.getDefault().post(new ErrorResponseHolder(error));
    }
}
