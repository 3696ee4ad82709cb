/*
 * Turns bytes into text using the charset named by enc and falls back to the platform default
 * charset on any exception; null data gives null.
 */
package com.velreren.financesdk.forpay.base.parser;

public class BytesDecoder {

    public static String decode(byte[] data, String enc) {
        String ret = null;
        if (data != null) {
            try {
                ret = new String(data, enc);
            } catch (Exception e) {
                ret = new String(data);
            } catch (OutOfMemoryError e) {
            }
        }
        return ret;
    }
}
