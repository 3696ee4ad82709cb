package org.velreren.android.pingback;

/**
 * When a pingback is sent: at once, collected until the next start or batch, or after its delay.
 * The ordinal is stored in the "type" column of pingback_storage, so the order stays.
 */
public enum PbSendPolicy {
    IMMEDIATELY, ACCUMULATE, DELAY
}
