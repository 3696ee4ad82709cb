package org.velreren.android.pingback;

/** What made the manager handle pingbacks. */
public enum PbTrigger {
    ADD, CLIENT_START, DELAY_TIME_UP, RETRY
}
