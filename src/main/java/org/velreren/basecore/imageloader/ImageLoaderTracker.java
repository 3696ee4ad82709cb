/*
 * Measures image load time per loader. onLoadStart stamps the elapsed-realtime clock under the MD5
 * hex of the URL. onLoadComplete removes that stamp and, on success, adds the elapsed time to a
 * running mean and count for the given loader type. getAverageStatistic reports those means and an
 * overall mean as JSON. Starts and completions are matched only by identical URL strings, and a
 * completion with no recorded start changes nothing. The record map is accessed only while holding
 * its own lock.
 */
package org.velreren.basecore.imageloader;

import android.os.SystemClock;
import android.util.Log;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageLoaderTracker {

    /**
     * Only when true does a successful Fresco load log the Fresco mean, once every 50 loads.
     */
    private boolean isloadSpeedTest = false;
    /**
     * Values accepted as loaderType by onLoadComplete; any other value leaves all statistics
     * unchanged.
     */
    public static final int LOADER_BY_LEGACY = 0x0100;
    public static final int LOADER_BY_FRESCO = 0x0200;
    public static final int LOADER_BY_GLIDE = 0x0300;
    public static final String KEY_FOR_AVERAGE = "KEY_FOR_AVERAGE";

    /**
     * Insertion-ordered map. After each put, reaching 1000 entries drops the oldest, so it holds
     * at most 999 starts, and starts whose load never completes are eventually evicted.
     */
    private final Map<String, Long> mTimeRecord = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return this.size() >= 1000;
        }
    };

    private volatile float frescoAverageTime = 0f;
    private volatile float glideAverageTime = 0f;
    private volatile float legacyAverageTime = 0f;

    private volatile int frescoImageCount = 0;
    private volatile int glideImageCount = 0;
    private volatile int legacyImageCount = 0;


    /**
     * A second start for the same URL keeps the first timestamp, so overlapping loads of one URL
     * are timed from the earliest start.
     */
    public void onLoadStart(String url, int type) {
        String key = md5(url);
        synchronized (mTimeRecord) {
            if (!mTimeRecord.containsKey(key)) {
                mTimeRecord.put(key, SystemClock.elapsedRealtime());//记录当前时间
            }
        }
    }

    /**
     * Removing the stamp means only the first completion after a start is counted; a failed load
     * still removes it, so a later success for that URL is ignored.
     */
    public void onLoadComplete(String url, boolean isSuccessful, int loaderType) {
        String key = md5(url);
        boolean isFirst;
        Long startTime;
        synchronized (mTimeRecord) {
            startTime = mTimeRecord.get(key);
            isFirst = null != startTime;
            if (isFirst) {
                mTimeRecord.remove(key);
            }

            if (isSuccessful && isFirst) {//这次成功
                float totalDelay;

                if (loaderType == LOADER_BY_FRESCO) {
                    // Incremental mean: with a mean of 200 ms over 3 loads and a new load of 400
                    // ms, the count becomes 4, the old share is 200*3/4 = 150, and the new mean is
                    // 150 + 400/4 = 250.
                    totalDelay = SystemClock.elapsedRealtime() - startTime;//总时间
                    //计算平均加载时间
                    frescoImageCount = frescoImageCount + 1;//次数加1
                    //将原来的时间分数 * b个数 / (b + 1) + t时 *  1.0/总次数（之前累计转换）
                    float oldAverageShare = this.frescoAverageTime * (float) (this.frescoImageCount - 1) / frescoImageCount;
                    frescoAverageTime = oldAverageShare + totalDelay * 1.0F / frescoImageCount;// 两个相加；

                    if (isloadSpeedTest && this.frescoImageCount % 50 == 0) {
                        Log.e("ImageLoaderTracker", frescoAverageTime + "");
                    }

                } else if (loaderType == LOADER_BY_GLIDE) {

                    totalDelay = SystemClock.elapsedRealtime() - startTime;//总时间
                    //计算平均加载时间
                    glideImageCount = glideImageCount + 1;//次数加1
                    //将原来的时间分数 * b个数 / (b + 1) + t时 *  1.0/总次数（之前累计转换）
                    float oldAverageShare = this.glideAverageTime * (float) (this.glideImageCount - 1) / glideImageCount;
                    glideAverageTime = oldAverageShare + totalDelay * 1.0F / glideImageCount;// 两个相加；
                } else if (loaderType == LOADER_BY_LEGACY) {
                    totalDelay = SystemClock.elapsedRealtime() - startTime;//总时间
                    //计算平均加载时间
                    legacyImageCount = legacyImageCount + 1;//次数加1
                    //将原来的时间分数 * b个数 / (b + 1) + t时 *  1.0/总次数（之前累计转换）
                    float oldAverageShare = this.legacyAverageTime * (float) (this.legacyImageCount - 1) / legacyImageCount;
                    legacyAverageTime = oldAverageShare + totalDelay * 1.0F / legacyImageCount;// 两个相加；
                }
            }
        }

    }

    public String getAverageStatistic() {

        JSONObject json = new JSONObject();

        // Multiplying each mean by its count recovers that loader's total. For example, 2 Fresco
        // loads averaging 100 ms and 1 legacy load of 400 ms give 600/3 = 200 ms.
        float totalTime = frescoAverageTime * (float) frescoImageCount + glideAverageTime * (float) glideImageCount + legacyAverageTime * (float) legacyImageCount;
        float count = (float) (frescoImageCount + glideImageCount + legacyImageCount);
        float totalTimeAverage = 0.0F;
        // With no successful loads the count is 0, and the overall mean stays 0 instead of
        // dividing by zero.
        if (count > 0.0F) {
            totalTimeAverage = totalTime / count;
        }

        try {
            json.put("totalAvgTime", totalTimeAverage);
            json.put("totalImgCount", count);

            json.put("frescoAvgTime", frescoAverageTime);
            json.put("frescoImgCount", frescoImageCount);
            json.put("glideAvgTime", glideAverageTime);
            json.put("glideImgCount", glideImageCount);
            json.put("legacyAvgTime", legacyAverageTime);
            json.put("legacyImgCount", legacyImageCount);

        } catch (JSONException e) {
            // The output is still produced, holding only the keys written before the failure.
            e.printStackTrace();
        }

        return json.toString();
    }

    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes. If hashing throws, the input
     * is returned unchanged, so the raw URL becomes the key.
     */
    private static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(s.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // The mask is needed because a shift sign-extends a negative byte. For 0xA5 (-91),
                // -91 >> 4 is -6, and masking gives 0xA, so the output is 'a' followed by '5'.
                sb.append(HEX_DIGITS[(aByte >> 4) & 0x0f]);
                sb.append(HEX_DIGITS[aByte & 0x0f]);
            }
            s = sb.toString();
        } catch (Exception ignored) {
        }
        return s;
    }


}
