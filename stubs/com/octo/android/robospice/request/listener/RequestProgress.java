package com.octo.android.robospice.request.listener;

/**
 * Stands in for RoboSpice's request.listener.RequestProgress (no RoboSpice jar is available).
 * The project only receives it in RequestProgressListener.onRequestProgressUpdate and reads
 * nothing from it; the stand-in SpiceManager reports no progress.
 */
public class RequestProgress {
}
