package org.teldetix.video.constants;

/**
 * update SDK_V_BUILD and SDK_V_INT when needed.
 * Find all using places for the fields.
 */
public class PlayerSDKConfig
{
    /**Version Control Variable，Used to communicate with external consistency*/
    public static final String SDK_CTRL_V = "10.3.0";

    /**
     * Version identification which is used to identify the player's version.
     */
    public static final String SDK_V_BUILD = "176.0.1030";

    /**
     * Version identification which is used to identify the player's version.
     */
    public static final int SDK_V_INT = 176;

}
