/*
 * Turns numeric code-rate values into display labels, and orders two values by their position in
 * one of two fixed rank arrays, picked by whether DLController reports the system core.
 */
package org.teldetix.video.facede;

import org.velreren.android.coreplayer.bigcore.DLController;

/**
 * download etc help.
 */
public class DataFacedeHelp {

    private static final int[] mp4CodeRates = {
            0, 1, 32, 2, 64
    };
    private static final int[] tsCodeRates = {
            0, 128, 4, 8, 16, 512
    };

    public static String getCodeRateNameByValue(int codeRate) {
        switch (codeRate) {
            case 0:
                return "本地";
            case 1:
            case 128:
                return "极速";
            case 4:
            case 32:
                return "流畅";
            case 2:
            case 8:
                return "高清";
            case 16:
            case 64:
                return "720P";
            case 512:
                return "超清1080P";

        }
        // Any value without a case, including negative or unknown ones, gets the same label as 1
        // and 128.
        return "极速";
    }

    public static int compareCodeRate(int codeRate1, int codeRate2) {
        if (codeRate1 == codeRate2) {
            return 0;
        }
        int[] compareArray = getCompareArray();
        // A value missing from the array keeps index -1 and so ranks below every listed one; two
        // different unlisted values compare as 0.
        int codeRate1Index = -1;
        for (int i = 0; i < compareArray.length; i++) {
            if (compareArray[i] == codeRate1) {
                codeRate1Index = i;
                break;
            }
        }
        int codeRate2Index = -1;
        for (int i = 0; i < compareArray.length; i++) {
            if (compareArray[i] == codeRate2) {
                codeRate2Index = i;
                break;
            }
        }
        // Positive means codeRate2 sits later in the array: with the mp4 array, compareCodeRate(1,
        // 64) finds indexes 1 and 4 and returns 1.
        if (codeRate2Index > codeRate1Index) {
            return 1;
        } else if (codeRate2Index == codeRate1Index) {
            return 0;
        } else {
            return -1;
        }
    }

    private static int[] getCompareArray() {
        return DLController.getInstance().checkIsSystemCore() ? mp4CodeRates : tsCodeRates;
    }
}
