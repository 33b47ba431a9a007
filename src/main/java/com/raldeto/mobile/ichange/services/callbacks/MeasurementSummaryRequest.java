/*
 * Handles a measurement summary response. The returned data points are merged into the local
 * database, and a base weight point is created for the current user when none exists. The sticky
 * PendingState event is then cleared, and the SummaryListener built in the constructor is told of
 * success or error. That listener is created once, with the measurement-type map read at
 * construction time.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.results2.PendingState;
import com.raldeto.mobile.ichange.models.DataPoint;
import com.raldeto.mobile.ichange.models.DataPointDao;
import com.raldeto.mobile.ichange.models.Measurement;
import com.raldeto.mobile.ichange.models.User;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.measurement.GetMeasurementSummaryResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MeasurementSummaryRequest extends BaseRequestListener
{
	/**
	 * Callback for the summary result. The constructor installs a SummaryListenerImpl.
	 */
	public interface SummaryListener
	{
        void handleSuccess(GetMeasurementSummaryResponse response);
        void handleError(ErrorResponse error);
	}

	private DataPointDao dataPointDao;
	private SummaryListener listener;

    public MeasurementSummaryRequest(IChangeMobileApplication context)
    {
        super(context);
        dataPointDao = context.getDatabase().getSession().getDataPointDao();
		initListener();
    }

	@Override
	protected void onEventFail(final ErrorResponse err)
	{
		if (listener != null) listener.handleError(err);
	}

	@Override
	public void onRequestSuccessNoError(final Object responseObj)
	{
		handleSummary((GetMeasurementSummaryResponse) responseObj);
	}

	public void handleSummary(final GetMeasurementSummaryResponse response) {
        // A null response, a null payload or an empty summary list skips the merge. The base
        // weight check, the PendingState removal and the success callback still run.
        if (response != null
                && response.getPayload() != null
                && response.getPayload().getSummaryValues().size() > 0)
        {
            // extract measurements into a list
            final List<DataPoint> dataPoints = new ArrayList<>();
            for (final GetMeasurementSummaryResponse.MeasurementSummary summary
                    : response.getPayload().getSummaryValues())
            {
                dataPoints.addAll(summary.getAll());
            }

            // saves them to local DB
            final List<DataPoint> dataPointsToInsert = new ArrayList<>();
            // Stored data points are loaded once into a map keyed by id, through a call made with
            // a null type, so each server point is matched in memory rather than by one query per
            // point.
            final Map<String, DataPoint> dbMap = context.getDatabase().mapDataPointsById((Measurement.TYPE) null);
            for (final DataPoint point : dataPoints)
            {
                if (point != null)
                {
                    final DataPoint localPoint = dbMap.get(point.getId());
                    // save the point if it doesnt exist locally, or the local point is not newer than the server one
                    if (localPoint != null)
                    {
                        // A server point replaces the local one when the local capture date is not
                        // later. Equal dates also replace it, while a local point captured after
                        // the server one is kept and the server point dropped.
                        if (localPoint.getCaptureDate().compareTo(point.getCaptureDate()) <= 0)
                        {
                            point.setSynced(true);
                            dataPointsToInsert.add(point);
                        }
                    }
                    else
                    {
                        point.setSynced(true);
                        dataPointsToInsert.add(point);
                    }
                }
            }
            // All accepted points are written in one transaction, each marked synced.
            dataPointDao.insertOrReplaceInTx(dataPointsToInsert, true);
        }

        // creates a base weight entry if it doesnt exist
        final User u = context.getSession().getCurrentUser();
        // If the current user has no weight point at all, one is inserted from the profile weight
        // with source USER, giving the weight history a starting value.
        final DataPoint earliestWeight = context.getDatabase().findEarliestDataPoint(u.getId(), Measurement.TYPE.weight);
        if (earliestWeight == null) {
            context.getDatabase().getSession().getDataPointDao().insert(
                    new DataPoint(u.getId(), u.getWeight().floatValue(), Measurement.TYPE.weight, DataPoint.Source.USER));
        }
        // The PendingState sticky event is removed only on this success path, before the listener
        // runs. onEventFail leaves it in place.
        de.greenrobot.event.EventBus.getDefault().removeStickyEvent(PendingState.class);
        if (listener != null) listener.handleSuccess(response);
	}

	private void initListener() {
        // The measurement map is read only here, so the listener keeps this snapshot for its whole
        // life.
        final Map<Measurement.TYPE, Measurement> measurementTypeMap = context.getDatabase().getMeasurementsByType();
        listener = new SummaryListenerImpl(this, context, measurementTypeMap);
	}

    @Override
    public Object getNewResponseObj() {
        return createResponse();
    }

    public GetMeasurementSummaryResponse createResponse() {
        return new GetMeasurementSummaryResponse();
    }

}
