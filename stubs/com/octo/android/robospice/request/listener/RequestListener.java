package com.octo.android.robospice.request.listener;

import com.octo.android.robospice.persistence.exception.SpiceException;

/**
 * Stands in for RoboSpice's request.listener.RequestListener (no RoboSpice jar is available).
 * The SpiceManager calls exactly one of these, on the main thread, when a request ends.
 */
public interface RequestListener<RESULT> {

    void onRequestFailure(SpiceException spiceException);

    void onRequestSuccess(RESULT result);
}
