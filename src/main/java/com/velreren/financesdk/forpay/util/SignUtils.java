/*
 * Produces MD5 signatures of parameter maps. Keys are sorted and key=value pairs are joined with
 * '&'. The secret key is appended directly, and md5 hashes the whole string to lowercase hex. sign
 * always drops empty values, while signWithFilter drops empty keys and values only when asked.
 */
package com.velreren.financesdk.forpay.util;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.log.ErrorLogger;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class SignUtils {
    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * MD5加密
     */
    public static String md5(String origin) {
        // Starting from the input means any failure inside the try returns the input unchanged. A
        // null input throws inside the try and so returns null.
        String resultString = origin;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(origin.getBytes("UTF-8"));
            byte[] bytes = md.digest();
            StringBuilder ret = new StringBuilder();
            for (byte b : bytes) {
                // Masking after the shift handles negative bytes: 0xAB is -85, and (-85 >> 4) &
                // 0xf is 10, giving 'a', while -85 & 0xf is 11, giving 'b'. Each byte gives two
                // characters, so the digest becomes 32 lowercase hex digits.
                ret.append(HEX_DIGITS[(b >> 4) & 0xf]);
                ret.append(HEX_DIGITS[b & 0xf]);
            }
            resultString = ret.toString();
        } catch (Exception e) {

        }
        return resultString;
    }

    /**
     * @param params    参数
     * @param secretKey 追加在参数串末尾
     */
    public static String sign(Map<String, String> params, String secretKey) {
        if (params == null || TextUtils.isEmpty(secretKey)) {
            return null;
        }
        Set<String> originKeys = params.keySet();
        String[] keys = new String[originKeys.size()];
        originKeys.toArray(keys);
        // Uses natural String ordering, so uppercase keys sort before lowercase ones.
        Arrays.sort(keys);

        StringBuilder queryString = new StringBuilder();
        for (String key : keys) {
            if (!TextUtils.isEmpty(params.get(key))) {
                queryString.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // At least one non-empty value is needed, otherwise deleteCharAt(-1) throws. The secret
        // follows the last value with no separator: {b=2, a=1} with key K hashes "a=1&b=2K".
        queryString.deleteCharAt(queryString.length() - 1);
        queryString.append(secretKey);

        String result;
        try {
            result = md5(queryString.toString());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            result = null;
        }
        return result;
    }

    /**
     * @param params    参数
     * @param secretKey 追加在参数串末尾
     * @param filter    true 过滤掉空值的
     */
    public static String signWithFilter(Map<String, String> params, String secretKey, boolean filter) {
        if (params == null || TextUtils.isEmpty(secretKey)) {
            return null;
        }
        Set<String> originKeys = params.keySet();
        String[] keys = new String[originKeys.size()];
        originKeys.toArray(keys);
        Arrays.sort(keys);

        StringBuilder queryString = new StringBuilder();
        for (String key : keys) {
            // With filter false every key is kept, so an empty value gives "a=" and a null value
            // is appended as the text "null". With filter true both empty keys and empty values
            // are dropped.
            if (!filter || (!(TextUtils.isEmpty(key)) && !TextUtils.isEmpty(params.get(key)))) {
                queryString.append(key).append("=").append(params.get(key)).append("&");
            }
        }
        // The same precondition as sign applies: an empty map, or one whose entries are all
        // filtered out, makes deleteCharAt(-1) throw.
        queryString.deleteCharAt(queryString.length() - 1);
        queryString.append(secretKey);

        String result;
        try {
            result = md5(queryString.toString());
        } catch (Exception e) {
            ErrorLogger.printStackTrace(e);
            result = null;
        }
        return result;
    }
}
