/*
 * Parses strings into numbers and colors. Empty, "null" or unparsable input returns the caller's
 * default, or -1 for colors, instead of throwing.
 */
package com.iqiyi.basepay.util;

import android.graphics.Color;

public class ParseUtil {
    public static long parseLong(String longStr, long defaultLong){
        long result = defaultLong;
        // Commas are not stripped here, so "1,000" returns the default.
        if(!CommonUtil.isEmpty(longStr)){
            try{
                result = Long.parseLong(longStr);
            }catch(Exception e){

            }
        }
        return result;
    }

    /**
     * transform str to int (commas removed), default defaultInt
     * @param intStr
     * @return
     */
    public static int parseInt(String intStr, int defaultInt){
        int result = defaultInt;
        if(!CommonUtil.isEmpty(intStr)){
            try{
                // Every comma is removed first, so "1,234" gives 1234 and "1,2,3" gives 123;
                // values outside the int range return the default.
                result = Integer.parseInt(intStr.replaceAll(",", ""));
            }catch(Exception e){

            }
        }
        return result;
    }

    public static double parseDouble(String doubleStr, double defaultDouble){
        double result = defaultDouble;
        if(!CommonUtil.isEmpty(doubleStr)){
            try{
                result = Double.parseDouble(doubleStr);
            }catch(Exception e){

            }
        }
        return result;
    }

    public static int parseColor(String color) {
        // -1 is also the int value of opaque white, so "#FFFFFFFF" and a failed parse return the
        // same number; text without a leading # is never parsed.
        int result = -1;
        if(!CommonUtil.isEmpty(color) && color.startsWith("#")){
            try{
                result = Color.parseColor(color);
            }catch(Exception e){

            }
        }
        return result;
    }
}
