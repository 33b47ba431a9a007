package com.octo.android.robospice.request.listener;

/**
 * Stands in for RoboSpice's request.listener.RequestProgressListener (no RoboSpice jar is
 * available): the callback the project's RestServiceRequest implements.
 */
public interface RequestProgressListener {

    void onRequestProgressUpdate(RequestProgress requestProgress);
}
