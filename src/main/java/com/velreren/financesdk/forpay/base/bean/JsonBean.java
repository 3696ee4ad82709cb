/*
 * Base class giving JSON-backed beans lenient readers: each opt helper reads one key from an
 * org.json object and returns a default instead of failing. Exceptions are logged through
 * ErrorLogger and swallowed, so callers only ever see the fallback value, never a parse error.
 */
package com.velreren.financesdk.forpay.base.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.velreren.financesdk.forpay.log.ErrorLogger;
import com.velreren.financesdk.forpay.util.CommonUtils2;

public abstract class JsonBean implements Serializable {

   protected int optInt(JSONObject source, String key) {
       return optInt(source, key, 0);
   }

   /**
    * A null source or an empty key skips the lookup and returns defaultValue; a missing key or a
    * value that cannot be read as a number also yields defaultValue through JSONObject.optInt.
    */
   protected int optInt(JSONObject source, String key, int defaultValue) {
       if (source == null || CommonUtils2.isEmptyString(key)) {
           return defaultValue;
       }
       try {
           return source.optInt(key, defaultValue);
       } catch (Exception e) {
           ErrorLogger.logException(e);
       }
       return defaultValue;
   }

   protected String optString(JSONObject source, String key) {
       return optString(source, key, "");
   }

   /**
    * Only a successful lookup passes through nullToEmpty; the guard and catch paths return def
    * unchanged, even when def is null.
    */
   protected String optString(JSONObject source, String key, String def) {
       if (source == null || CommonUtils2.isEmptyString(key)) {
           return def;
       }
       try {
           return CommonUtils2.nullToEmpty(source.optString(key, def));
       } catch (Exception e) {
           ErrorLogger.logException(e);
       }

       return def;
   }

   protected JSONObject optJSONObject(JSONObject source, String key) {
       JSONObject result = null;
       // A null source throws inside the try; it is logged and null comes back, just as for a
       // missing key.
       try {
           result = source.optJSONObject(key);
       } catch (Exception e) {
           ErrorLogger.logException(e);
       }
       return result;
   }

   protected JSONArray optJSONArray(JSONObject object, String key) {
       JSONArray result = null;
       try {
           result = object.optJSONArray(key);
       } catch (Exception e) {
           ErrorLogger.logException(e);
       }
       return result;
   }

   protected boolean optBoolean(JSONObject source, String key) {
       return optBoolean(source, key, false);
   }

   protected boolean optBoolean(JSONObject source, String key, boolean d) {
       if (source == null || CommonUtils2.isEmptyString(key)) {
           return d;
       }
       try {
           return source.optBoolean(key, d);
       } catch (Exception e) {
           ErrorLogger.logException(e);
       }
       return d;
   }
}
