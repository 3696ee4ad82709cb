package org.teldetix.video.mode;

import org.velreren.android.corejar.common.RateConstants;

/**
 * The player's name for the rate tables of {@link RateConstants}.
 */
public class BitRateConstants extends RateConstants {
}
