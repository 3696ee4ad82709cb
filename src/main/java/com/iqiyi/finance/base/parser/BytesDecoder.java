/*
 * Decodes bytes with the named charset, falling back to the platform default when that throws;
 * returns null for null data or OutOfMemoryError.
 */
package com.iqiyi.finance.base.parser;

/**
 * 解析工具类
 */
public class BytesDecoder {

    public static String decode(final byte[] data, final String charset) {
        String result = null;
        if (null != data) {
            try {
                result = new String(data, charset);
            } catch (Exception e) {
                result = new String(data);
            } catch (OutOfMemoryError e) {
            }
        }
        return result;
    }
}
