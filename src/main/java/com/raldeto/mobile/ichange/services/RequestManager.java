package com.raldeto.mobile.ichange.services;

import android.content.Context;

import com.raldeto.mobile.ichange.services.requests.RestServiceRequest;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * The app's only door to the network: runs REST requests through a RoboSpice SpiceManager backed
 * by RestService. Requests may be given from any thread; they run one at a time in order, off
 * the main thread, and their listeners are called on the main thread.
 */
public class RequestManager {

    private final Context context;
    /**
     * Each RequestManager has its own SpiceManager bound to RestService, and each needs its own
     * start and stop.
     */
    private final SpiceManager spiceManager = new SpiceManager(RestService.class);

    public RequestManager(Context context) {
        this.context = context;
    }

    /**
     * Starts running requests; requests given before start wait for it. Starting again while
     * started does nothing.
     */
    public void start() {
        // The isStarted check keeps a second start call from reaching spiceManager.start.
        if (!spiceManager.isStarted()) {
            spiceManager.start(context);
        }
    }

    /**
     * Stops running requests; the running and waiting ones end without calling their listeners.
     */
    public void stop() {
        spiceManager.shouldStop();
    }

    /**
     * The listener's type must match the request's RESULT; the compiler enforces this.
     */
    public <RESULT> void execute(RestServiceRequest<?, RESULT> request, RequestListener<RESULT> listener) {
        spiceManager.execute(request, listener);
    }
}
