/*
 * Estimates how much data a video of a given length takes at a given rate and formats it as a size
 * label. getKbps maps a rate code, and for some codes a cid, to a bitrate; getDataSize turns that
 * into bytes over the duration; buildSizeText renders the byte count as whole megabytes or
 * one-decimal gigabytes.
 */
package org.teldetix.video.utils;

import java.text.DecimalFormat;

public class PlayerVideoRateDataSizeUtil
{
    /**
     * Returns "" when duration or rate is not positive, or when getKbps does not know the
     * rate. Example: rate 128 gives 166*1024/8 = 21248 per unit, and times 100 that is 2124800,
     * shown as "2M".
     */
    public static String getDataSize(long duration, int rate, int cid)
    {
        String dataStr = "";
        if ((duration > 0L) && (rate > 0)) {
            int kbps = getKbps(rate, cid);
            kbps *= 1024;
            if (kbps == 0) return dataStr;

            // kbps / 8 is integer division done before the multiply by the long duration, so the
            // product is computed in long.
            long dataSize = kbps / 8 * duration;

            dataStr = buildSizeText(dataSize);
        }
        return dataStr;
    }

    public static String buildSizeText(long size)
    {
        String text = "";
        // Zero or negative gives ""; sizes up to 1048576 show as "1M". Sizes up to 1073741824 are
        // whole megabytes rounded down, e.g. 2124800 gives "2M"; larger sizes are gigabytes with
        // one decimal, e.g. 1610612736 gives "1.5G".
        if (size > 0L)
            if (size <= 1048576L) {
                text = "1M";
            }
            else if ((size > 1048576L) && (size <= 1073741824L)) {
                text = size / 1048576L + "M";
            }
            else if (size > 1073741824L) {
                float f1 = (float)size / Float.valueOf("1073741824").floatValue();
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String fileSizeString = decimalFormat.format(f1);
                return fileSizeString + "G";
            }
        return text;
    }

    public static int getKbps(int rate, int cid)
    {
        int kbpsValue = 0;
        // Rates not listed here leave 0, which getDataSize treats as unknown; only rates 4 and 8
        // also depend on cid.
        switch (rate)
        {
        case 128:
            kbpsValue = 166;
            break;
        case 512:
        case 522:
        case 532:
        case 542:
        case 552:
        case 1034:
            kbpsValue = 2500;
            break;
        case 16:
        case 17:
            kbpsValue = 1300;
            break;
        case 2048:
            kbpsValue = 6000;
            break;
        case 4:
            switch (cid)
            {
            case 5:
                kbpsValue = 414;
                break;
            case 11:
                kbpsValue = 366;
                break;
            default:
                kbpsValue = 398;
                break;
            }
            break;
        case 8:
            switch (cid) {
            case 15:
            default:
                kbpsValue = 464;
                break;
            case 13:
                kbpsValue = 764;
                break;
            case 12:
            case 11:
                kbpsValue = 464;
                break;
            case 6:
            case 5:
            case 4:
                kbpsValue = 664;
                break;
            }
        }

        return kbpsValue;
    }
}
