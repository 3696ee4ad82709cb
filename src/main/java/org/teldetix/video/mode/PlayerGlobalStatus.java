/*
 * Process-wide mutable settings; PlayerCodecInfo writes preferences through playerGlobalContext.
 */
package org.teldetix.video.mode;

import android.content.Context;

public class PlayerGlobalStatus {
    public static Context	playerGlobalContext		= null;
    public static int		close_p2p				= 0;
    public static int		isNew					= 0;
    public static int		adCtrl					= 0;

}
