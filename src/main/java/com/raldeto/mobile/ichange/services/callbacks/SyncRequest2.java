/*
 * Fans out a batched sync reply to the listeners of the individual calls it contains. Each
 * SyncResponse names a listener class, and processSyncResponses creates it by reflection with the
 * application as the only constructor argument. It hands that listener the returned payload as if
 * its call had succeeded, then moves on to the next entry. After all entries it posts EmptyState
 * on the default EventBus, while a missing reply or list goes to onEventFail, which posts an
 * ErrorHolder.
 */
package com.raldeto.mobile.ichange.services.callbacks;

import android.util.Log;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.events.notification.EmptyState;
import com.raldeto.mobile.ichange.events.notification.ErrorHolder;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;
import com.raldeto.mobile.ichange.services.responses.RestResponseWrapper;
import com.raldeto.mobile.ichange.services.responses.SyncRequestResponse;
import com.raldeto.mobile.ichange.services.responses.SyncResponse;

import java.lang.reflect.InvocationTargetException;

import de.greenrobot.event.EventBus;

public class SyncRequest2 extends BaseRequestListener<SyncRequestResponse> {
    public SyncRequest2(IChangeMobileApplication context) {
        super(context);
    }

    @Override
    public void onRequestSuccessNoError(SyncRequestResponse result) {
        processSyncResponses(result);
    }

    @Override
    protected void onEventFail(ErrorResponse response) {
        EventBus.getDefault().post(new ErrorHolder(response));
    }

    @SuppressWarnings("unchecked")
    public void processSyncResponses(SyncRequestResponse result){
        if(result == null || result.getSyncResponses() == null){
            // A null reply or list is reported as a 500 IC-000001 error, and EmptyState is not
            // posted.
            onEventFail(new ErrorResponse(500, "IC-000001",
                    context.getString(R.string.unknown_error_code)));
            return;
        }

        for (SyncResponse response : result.getSyncResponses()){
            try {
                // Instantiate the listener of the synced call and hand it the returned payload
                Class<BaseRequestListener> requestListenerClass = (Class<BaseRequestListener>) response.getSyncCall().getRequestListenerClass();
                // The listener class needs a public constructor taking only
                // IChangeMobileApplication; otherwise a reflection exception is logged and that
                // entry is skipped.
                BaseRequestListener baseListen = requestListenerClass.getConstructor(IChangeMobileApplication.class).newInstance(context);
                // ProfileFeedRequest is given the current user's id before it handles the payload.
                if(ProfileFeedRequest.class.equals(requestListenerClass)) {
                    ((ProfileFeedRequest)baseListen).setUserId(context.getSession().getCurrentUser().getId());
                }
                // Listeners that override getNewResponseObj get the payload wrapped in a fresh
                // response object; the base returns null, so other listeners receive the raw
                // payload.
                Object baseResponse = baseListen.getNewResponseObj();
                if (baseResponse instanceof RestResponseWrapper) {
                    ((RestResponseWrapper) baseResponse).setPayload(response.getResponsePayload());
                    // Raw types let a listener of any response type be called here, which is why
                    // the unchecked warning is suppressed.
                    baseListen.onRequestSuccessNoError(baseResponse);
                    continue;
                }
                baseListen.onRequestSuccessNoError(response.getResponsePayload());
            } catch (InvocationTargetException e) {
                Log.e(this.getClass().getSimpleName(), "Error while processing sync responses", e);
            } catch (NoSuchMethodException e) {
               Log.e(this.getClass().getSimpleName(), "Error while processing sync responses", e);
            } catch (InstantiationException e) {
                Log.e(this.getClass().getSimpleName(), "Error while processing sync responses", e);
            } catch (IllegalAccessException e) {
                Log.e(this.getClass().getSimpleName(), "Error while processing sync responses", e);
            }
        }
        // Posted even when some entries failed.
        EventBus.getDefault().post(new EmptyState());
    }


}
