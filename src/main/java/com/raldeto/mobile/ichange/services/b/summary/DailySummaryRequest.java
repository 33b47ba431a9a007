/*
 * Loads one user's daily summary and keeps a local copy of it. A good response is stamped with the
 * requested user id and date, saved to the database and posted as a SummaryHolder. When the call
 * fails or returns no summary data, postCachedSummary posts whatever the database holds for the
 * same user and date, and then an ErrorRecorder is posted, so subscribers may get cached data
 * followed by an error.
 */
package com.raldeto.mobile.ichange.services.b.summary;

import de.greenrobot.event.EventBus;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.summaries.ErrorRecorder;
import com.raldeto.mobile.ichange.summaries.SummaryHolder;
import com.raldeto.mobile.ichange.models.summary.SummaryDataHolder;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.summary.LoadDailySummaryDataResponse;

public class DailySummaryRequest extends BaseRequestListener {

    /**
     * Used both to tag saved summaries and to look them up again in postCachedSummary.
     */
    private String userId, summaryDate;

    public DailySummaryRequest(IChangeMobileApplication _context, String userId, String summaryDate) {
        super(_context);
        this.userId = userId;
        this.summaryDate = summaryDate;
    }

    ///////////////////////////////////////////////////////
    // Callback methods
    //////////////////////////////////////////////////////

    @Override
    public void onRequestSuccessNoError(Object response) {
        handleResponse((LoadDailySummaryDataResponse) response);
    }

    @Override
    protected void onEventFail(ErrorResponse error) {

        // Fall back to the cached summary before reporting the error
        postCachedSummary();

        EventBus.getDefault().post( new ErrorRecorder(error));
    }

    ///////////////////////////////////////////////////////
    // Messages Handlers
    //////////////////////////////////////////////////////

    public void handleResponse(LoadDailySummaryDataResponse response) {
        // A null response posts nothing at all, neither data nor an error.
        if(response != null) {
            SummaryDataHolder summaryDataHolder = response.getPayload() != null ? response.getPayload().getDataHolder() : null;
            if(summaryDataHolder != null) {
                //Attach the requested user id and date to the summary
                summaryDataHolder.setUserId(userId);
                // Set before saving so that loadSummaryData(userId, summaryDate) in postCachedSummary
                // finds this record later.
                summaryDataHolder.setSummaryDateString(summaryDate);

                // Saving before posting means a later failed request for the same user and date
                // can still serve this record.
                context.getDatabase().saveSummaryData(summaryDataHolder);
                EventBus.getDefault().post( new SummaryHolder(summaryDataHolder));
            } else {
                //Summary data holder is null
                postCachedSummary();
                // A missing payload is reported with the generic unknown-error text, since the
                // server gave no error of its own.
                EventBus.getDefault().post( new ErrorRecorder(new ErrorResponse(200, "IC-000001",
                        context.getResources().getString(R.string.unknown_error_code))));
            }
        }
    }

    private void postCachedSummary() {
        //Publish the locally cached summary, if any

        SummaryDataHolder cachedSummary = context.getDatabase().loadSummaryData(userId, summaryDate);

        // With no cached record, only the error event that follows reaches subscribers.
        if (cachedSummary != null) {
            EventBus.getDefault().post( new SummaryHolder(cachedSummary));
        }
    }
}
