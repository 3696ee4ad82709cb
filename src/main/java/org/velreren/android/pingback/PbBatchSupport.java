package org.velreren.android.pingback;

/** Whether a POST pingback may travel in one request with others to the same URL. */
public enum PbBatchSupport {
    BATCH, NO_BATCH
}
