package org.teldetix.video.constants;

/**
 * The player's former name for the pingback names and values of {@link SDKPingbackConstants}.
 */
public class LongyuanPingbackConstants extends SDKPingbackConstants {
}
