/*
 * Decodes bytes with the named charset and falls back to the platform default on any exception,
 * such as an unknown or null name; null input or an OutOfMemoryError returns null.
 */
package com.iqiyi.basepay.util;

public class BytesUtil {
    /**
     * bytesToString
     * @param bytes
     * @param encoding
     * @return
     */
    public static String bytesToString(byte[] bytes, String encoding){
        String result = null;
        if(null != bytes){
            try{
                result = new String(bytes, encoding);
            }catch(Exception e){
                result = new String(bytes);
            }catch(OutOfMemoryError e) {

            }
        }
        return result;
    }
}
