/*
 * Resolves directory paths for download-related features by mapping each feature to a subpath
 * under "app/download/" or "app/player/" and asking StorageCheckor for the backing directory. The
 * feature getters delegate to one of five resolvers, which differ only in the storage location
 * they query. Every returned string ends with File.separator. The external-files and player
 * resolvers fall back to the internal data files directory when StorageCheckor returns null, and
 * the external-cache resolver falls back to getCacheDir.
 */
package com.iqiyi.video.download.filedownload.path;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.velreren.basecore.storage.StorageCheckor;

public class DownloadPathManager {

  /**
   * 离线广告包路径
   */
  public static String getOfflineAdDir(Context context){
    // Resolves under "app/player/" rather than "app/download/", so ad packages sit apart from the
    // download tree unless the fallback applies.
    return getPlayerExternalFilesDir(context, "ad_dir");
  }

  /**
   * 离线广告数据库文件路径
   */
  public static String getOfflineAdDbDir(Context context){
    return getExternalFilesDir(context, "cube_ad_db_dir");
  }


  /**
   * return cube download db 数据库路径
   */
  public static String getCubeDbDir(Context context){
    return getExternalFilesDir(context, "cubeDB");
  }


  /**
   * return HCDN 配置文件路径
   */
  public static String getHCDNConfigDir(Context context){
    return getExternalFilesDir(context, "iqiyi_p2p");
  }

  /**
   * 视频路径
   */
  public static String getVideoDir(Context context){
    // Goes through the user-preferred storage location, so the video directory follows whichever
    // storage StorageCheckor reports as preferred.
    return getUserPrefsExternalFilesDir(context, "video");
  }

  /**
   * 日志路径
   */
  public static String getLogDir(Context context){
    return getFilesDir(context, "log");
  }

  /**
   * apk路径
   */
  public static String getApkDir(Context context){
    return getUserPrefsExternalFilesDir(context, "apk");
  }

  /**
   * zip 文件路径
   */
  public static String getZipDir(Context context){
    return getFilesDir(context, "zip");
  }

  /**
   * web 资源路径
   */
  public static String getWebDir(Context context){
    return getExternalCacheDir(context, "web");
  }

  /**
   * skin 皮肤路径
   */
  public static String getSkinDir(Context context){
    return getFilesDir(context, "skin");
  }

  /**
   * feed 卡片下载文件路径
   */
  public static String getFeedDir(Context context){
    return getFilesDir(context, "feed");
  }


  /** RN files路径 */
  public static String getRnDir(Context context){
    return getFilesDir(context, "rn");
  }

  /**
   * data 目录下的 files 路径
   * @param subDir 子目录名，为空时返回下载根目录
   */
  public static String getFilesDir(Context context, String subDir){
    File file;
    // An empty or null subDir yields the root "app/download/"; otherwise subDir is nested with a
    // trailing slash, e.g. "log" becomes "app/download/log/".
    if(!TextUtils.isEmpty(subDir)){
      file = StorageCheckor.getInternalDataFilesDir(context, "app/download/" + subDir
          + "/");
    }else {
      file = StorageCheckor.getInternalDataFilesDir(context, "app/download/");
    }
    // The appended separator lets callers concatenate a file name directly, e.g. the result for
    // "log" ends in "app/download/log/".
    return file.getAbsolutePath() + File.separator;
  }

  /**
   * data 目录下的 cache 路径
   * @param subDir 子目录名，为空时返回下载根目录
   */
  public static String getCacheDir(Context context, String subDir){
    File file = null;
    if(!TextUtils.isEmpty(subDir)){
      file = StorageCheckor.getInternalDataCacheDir(context, "app/download/" + subDir
          + "/");
    }else{
      file = StorageCheckor.getInternalDataCacheDir(context, "app/download/");
    }
    return file.getAbsolutePath() + File.separator;
  }


  /**
   * 存储卡 files 路径
   * @param subDir 子目录名，为空时返回下载根目录
   */
  public static String getExternalFilesDir(Context context, String subDir){
    File file = null;
    if(!TextUtils.isEmpty(subDir)){
      file = StorageCheckor.getInternalStorageFilesDir(context, "app/download/" + subDir
          + "/");
    }else{
      file = StorageCheckor.getInternalStorageFilesDir(context, "app/download/");
    }
    // A null result means the storage files directory could not be obtained; the fallback passes
    // the same subDir, so only the root changes and the relative layout stays the same.
    if(file != null) {
      return file.getAbsolutePath() + File.separator;
    }else {
      return getFilesDir(context, subDir); //获取失败时回退到 data 目录下的 files
    }
  }

  /**
   * cache 路径
   * @param subDir 子目录名，为空时返回下载根目录
   */
  public static String getExternalCacheDir(Context context, String subDir){
    File file = null;
    if(!TextUtils.isEmpty(subDir)){
      // Queries the internal data cache directory, the same lookup getCacheDir uses, so the
      // fallback below repeats that call only when this one returned null.
      file = StorageCheckor.getInternalDataCacheDir(context, "app/download/" + subDir + "/");
    }else{
      file = StorageCheckor.getInternalDataCacheDir(context,  "app/download/");
    }

    if(file != null){
      return file.getAbsolutePath() + File.separator;
    }else {
      return getCacheDir(context, subDir); //获取失败时回退到 getCacheDir
    }
  }


  /**
   * @param subDir 子目录名，为空时返回播放器根目录
   * @return 播放器 files 路径
   */
  public static String getPlayerExternalFilesDir(Context context, String subDir) {
    File file = null;
    if (!TextUtils.isEmpty(subDir)) {
      file = StorageCheckor.getInternalStorageFilesDir(context, "app/player/" + subDir + "/");
    } else {
      file = StorageCheckor.getInternalStorageFilesDir(context, "app/player/");
    }

    if (file != null) {
      return file.getAbsolutePath() + File.separator;
    } else {
      // The fallback resolves under "app/download/" rather than "app/player/", so "ad_dir" ends up
      // at ".../app/download/ad_dir/".
      return getFilesDir(context, subDir); //获取失败时回退到 data 目录下的 files
    }
  }



  /**
   * 用户偏好存储位置下的 files 路径
   * @param subDir 子目录名，为空时返回下载根目录
   */
  public static String getUserPrefsExternalFilesDir(Context context, String subDir){
    File file = null;
    if(!TextUtils.isEmpty(subDir)) {
      file = StorageCheckor.getUserPreferFilesDir(context, "app/download/" + subDir
          + "/");
    }else {
      file = StorageCheckor.getUserPreferFilesDir(context, "app/download/");
    }
    // Unlike the external resolvers, this has no fallback, so the result depends entirely on what
    // getUserPreferFilesDir returns.
    return file.getAbsolutePath() + File.separator;
  }


}
