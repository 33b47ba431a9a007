/*
 * Turns the outcome of a measurement update request into events on the default EventBus: a failure
 * is wrapped in an ErrorCarrier, and a success posts a MeasurementPlaceholder.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.measurements.ErrorCarrier;
import com.raldeto.mobile.ichange.measurements.MeasurementPlaceholder;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.measurement.UpdateMeasurementResponse;

import de.greenrobot.event.EventBus;

public class UpdateMeasurementCallback extends BaseRequestListener {

    public UpdateMeasurementCallback(IChangeMobileApplication context) {
        super(context);
    }

    @Override
    protected void onEventFail(ErrorResponse error) {
        ErrorCarrier carrier = new ErrorCarrier(error);
        EventBus.getDefault().post(carrier);
    }

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleMeasurementUpdate((UpdateMeasurementResponse)response);
    }

    /**
     * The response is cast and passed in, but none of its fields are read, so subscribers only
     * learn that the update succeeded; a new placeholder is created for each success.
     */
    public void handleMeasurementUpdate(UpdateMeasurementResponse response) {
        MeasurementPlaceholder placeholder = new MeasurementPlaceholder();
        EventBus.getDefault().post(placeholder);
    }
}
