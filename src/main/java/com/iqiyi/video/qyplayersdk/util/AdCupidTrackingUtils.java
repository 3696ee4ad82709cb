/*
 * Keeps an ad "fv" value taken from an ad URI, caching it in static fields and persisting it with
 * its save time in shared preferences. setLocalAdFv extracts and stores the value, and
 * getLocalAdFv reloads it from preferences when the cache is empty. getLocalAdFv also discards it
 * once it is three or more whole days old.
 */
package com.iqiyi.video.qyplayersdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public final class AdCupidTrackingUtils
{
  public static final String AD_CUPID_FV = "AD_CUPID_FV";
  public static final String AD_CUPID_TIMESTAMP = "AD_CUPID_TIMESTAMP";
  private static final String TAG = "AdCupidTrackingUtils";
  private static final int TIMEUNIT = 86400000;
  private static volatile String adFv = null;
  private static long timeStamp = 0L;

  private AdCupidTrackingUtils()
  {
  }

  /**
   * 从cupidUri中获取广告fv
   */
  private static String getFvFromAdUrl(Uri uri)
  {
    String fv = null;
    if (uri != null)
    {
      try
      {
        fv = uri.getQueryParameter("fv");
      } catch (Exception e) {
        if (DebugLog.isDebug()) {
          DebugLog.e("AdCupidTrackingUtils", e);
        }
      }

      // Fallback for URIs where getQueryParameter finds nothing, such as "x//fv=abc&k=1".
      // Splitting on "&fv=" gives one piece, and splitting on "//fv=" gives "abc&k=1", which is
      // cut at "&" to "abc".
      if (fv == null && (uri.toString().contains("&fv=") || uri.toString().contains("//fv=")))
      {
        String[] attrs = uri.toString().split("&fv=");

        if (attrs.length <= 1) {
          attrs = uri.toString().split("//fv=");
        }

        if (attrs.length > 1) {
          if (attrs[1].contains("&")) {
            fv = attrs[1].split("&")[0];
          }
          else {
            fv = attrs[1];
          }
        } else {
          // Reached when "fv=" ends the string, since split drops the trailing empty piece:
          // "x&fv=" gives one piece both ways, so fv becomes "".
          fv = "";
        }
      }
    }
    return fv;
  }

  /**
   * 设置本地广告fv参数
   */
  public static String setLocalAdFv(Uri uri)
  {
    String currentFv = getFvFromAdUrl(uri);
    setLocalAdFv(currentFv);
    if (DebugLog.isDebug()) {
      DebugLog.d("AdCupidTrackingUtils", new Object[] { "currentFv: ", currentFv });
    }

    return currentFv;
  }

  /**
   * 设置本地广告fv参数
   */
  public static void setLocalAdFv(String currentFv)
  {
    // Null or empty values are ignored, so neither the cache nor the stored preferences are
    // cleared by a URI without fv.
    if (TextUtils.isEmpty(currentFv)) {
      return;
    }

    adFv = currentFv;
    timeStamp = System.currentTimeMillis();

    Context ctx = QyContext.sAppContext;
    SharedPreferencesFactory.set(ctx, AD_CUPID_FV, adFv);
    SharedPreferencesFactory.set(ctx, AD_CUPID_TIMESTAMP, timeStamp);
    if (DebugLog.isDebug())
      DebugLog.d("AdCupidTrackingUtils", new Object[] { "fv: ", adFv, "   timestamp:", Long.valueOf(timeStamp) });
  }

  /**
   * 获取本地已经保存的广告fv
   */
  public static String getLocalAdFv()
  {
    Context ctx = QyContext.sAppContext;
    // Reloads both values from preferences whenever either cached value is unset, for example
    // after process restart.
    if ((TextUtils.isEmpty(adFv)) || (timeStamp == 0L)) {
      adFv = SharedPreferencesFactory.get(ctx, AD_CUPID_FV, null);
      timeStamp = SharedPreferencesFactory.get(ctx, AD_CUPID_TIMESTAMP, 0L);
    }
    if ((TextUtils.isEmpty(adFv)) || (timeStamp == 0L)) {
      return adFv;
    }

    long deltaTime = System.currentTimeMillis() - timeStamp;
    // Integer division gives whole days: 71 hours gives 2 and keeps the value, while 80 hours
    // gives 3 and clears it. A negative result, from a clock set backwards, also clears it.
    long days = deltaTime / 86400000L;
    if (DebugLog.isDebug()) {
      DebugLog.d("AdCupidTrackingUtils", new Object[] { "days: ", Long.valueOf(days) });
    }
    if ((days >= 3L) || (days < 0L)) {
      SharedPreferencesFactory.remove(ctx, AD_CUPID_FV);
      SharedPreferencesFactory.remove(ctx, AD_CUPID_TIMESTAMP);
      adFv = null;
      timeStamp = 0L;
    }
    if (DebugLog.isDebug())
    {
      DebugLog.d("AdCupidTrackingUtils", new Object[] { "getLocalAdFv: ", adFv });
    }
    return adFv;
  }
}
