/*
 * On each broadcast with a ready session, reads the unsynced data grouped into bundles and sends
 * one AsyncBulkRequest per bundle through the application's API client. Each request gets its own
 * BulkSyncListener, which writes the server's sync responses back through BulkSyncDao. A failed
 * bundle is only logged, and its rows stay as they were.
 */
package com.raldeto.mobile.ichange.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raldeto.mobile.ichange.application.IChangeMobileApplication;
import com.raldeto.mobile.ichange.models.BulkSyncDao;
import com.raldeto.mobile.ichange.services.callbacks.BaseRequestListener;
import com.raldeto.mobile.ichange.services.requests.AsyncBulkRequest;
import com.raldeto.mobile.ichange.services.responses.AsyncBulkResponse;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

/**
 * Receives com.raldeto.mobile.ichange.SYNC_UPDATE, which AppController sends after local saves,
 * and uploads the unsynced rows bundle by bundle; each answer marks its rows synced.
 */
public class SyncUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IChangeMobileApplication application = (IChangeMobileApplication) context.getApplicationContext();
        // Broadcasts that arrive before the session is ready are dropped, not queued.
        if (!application.isSessionReady()) {
            return;
        }
        // All bundles are handed to the request queue at once, without waiting for the answer to
        // an earlier one.
        for (BulkSyncDao.BulkSyncBundle bundle : new BulkSyncDao(application).getSyncronizableData()) {
            application.getApiClient().execute(new AsyncBulkRequest(AsyncBulkResponse.class, bundle),
                    new BulkSyncListener(application));
        }
    }

    static class BulkSyncListener extends BaseRequestListener<AsyncBulkResponse> {

        BulkSyncListener(IChangeMobileApplication context) {
            super(context);
        }

        @Override
        public void onRequestSuccessNoError(AsyncBulkResponse result) {
            // The session is checked again because it may have ended while the request ran; a null
            // result writes nothing.
            if (result != null && context.isSessionReady()) {
                new BulkSyncDao(context).updateSyncedModels(result.getSyncResponses());
            }
        }

        @Override
        protected void onEventFail(ErrorResponse response) {
            // TAG is inherited; the message is the server's error text.
            Log.d(TAG, "Upload failed, the rows stay unsynced: " + response.getMessage());
        }
    }
}
