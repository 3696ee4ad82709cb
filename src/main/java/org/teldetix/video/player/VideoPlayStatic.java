/*
 * Static helpers that report ad and creative events through Cupid and draw random media codes. The
 * five-argument deliverAd reports only when either DLController check passes. It sends a creative
 * event when it has both a URL and an event, and an ad event when one is given. The three-argument
 * form reports any non-null event together with its properties.
 */
package org.teldetix.video.player;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

import java.util.Random;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.basecore.utils.StringUtils;

public class VideoPlayStatic {

	private static final String TAG = "VideoPlayStatic";

	public static void deliverAd(int creativeId, CreativeEvent creativeEvent, int adId, String creativeUrl,
			AdEvent adEvent)
	{
		if(DLController.getInstance().checkIsSimplifiedBigCore() || DLController.getInstance().checkIsBigCore()){
			if ((null != creativeUrl) && (null != creativeEvent)) {
				Cupid.onCreativeEvent(creativeId, creativeEvent.value(), adId, creativeUrl);

				DebugLog.log(TAG, "deliverAD() ### Creative Pingback  ad: ",
						creativeId, " creativeEvent.value:  ",
						creativeEvent.value(), " url: " + creativeUrl);
			}

			if (null != adEvent) {
				Cupid.onAdEvent(creativeId, adEvent.value());

				DebugLog.log(TAG, "deliverAD() ### onAdEvent Pingback  ad: ",
						creativeId, " adEvent: ", adEvent.value());
			}
		}
	}

    public static void deliverAd(int ad, AdEvent adEvent, String properties)
    {
        if (adEvent != null)
        {
            DebugLog.log(TAG, "deliverAD() ### onAdEvent Pingback  ad: ",
                    ad, " adEvent: ", adEvent.value(), " properties: ", properties);
            Cupid.onAdEvent(ad, adEvent.value(), properties);
        }
    }

	public static int generateMediaCode() {
		// nextInt(100000000) draws a value from 0 to 99,999,999. A code that the QYAPPStatus check
		// rejects is replaced by drawing again recursively, so only accepted codes are returned.
		int mediaCode = new Random().nextInt(100000000);
		DebugLog.log("vvid", "generateVVid-",
				StringUtils.toStr(mediaCode, ""));
		if (!QYAPPStatus.getInstance().isValid(mediaCode)) {
			return generateMediaCode();
		}
		return mediaCode;
	}
}
