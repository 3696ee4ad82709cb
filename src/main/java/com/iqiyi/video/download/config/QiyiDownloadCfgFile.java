/*
 * Saves each DownloadObject as a Java Properties text file and reads it back. The file is named
 * albumId_tvId.qiyicfg and sits in the object's download directory. create makes the directory and
 * an empty file, then hands off to update, which rewrites every field as a string: nulls become
 * empty strings and status and displayType are stored by ordinal. parse reverses this into a bean
 * the caller supplies and also loads a sibling section file when one exists. getFile and getSecion
 * build both paths from the same ids and directory, so a bean needs downloadFileDir and both ids
 * set before any call.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.ExceptionHelper;

import h.a.a.a.b_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class QiyiDownloadCfgFile implements ConfigFile<DownloadObject> {

    private final static String TAG = "QiyiDownloadCfgFile";

    /**
     * Used here by isValidate and getFile, and by the config manager when it scans directories for
     * candidate files.
     */
    public final static String CONFIG_SUFFIX = ".qiyicfg";
    /**
     * Appended straight after the ids with no separator, so ids "100" and "200" give
     * "100_200000.section".
     */
    public final static String SECTION_SUFFIX = "000.section";
    private final static String KEY_ALBUMID = "albumid";
    private final static String KEY_TVID = "tvid";
    private final static String KEY_IMGURL = "imgUrl";
    private final static String KEY_FILENAME = "fileName";
    private final static String KEY_FILESIZE = "fileSize";
    private final static String KEY_TEXT = "text";
    private final static String KEY_STATUS = "status";
    private final static String KEY_PROGRESS = "progress";
    private final static String KEY_DOWNLOADREQUESTURL = "downloadRequestUrl";
    private final static String KEY_DOWNLOADFILEDIR = "downloadFileDir";
    private final static String KEY_FDOWNLOADREQUESTURL = "fDownloadRequestUrl";
    private final static String KEY_EPISODE = "episode";
    private final static String KEY_VIDEODURATION = "videoDuration";
    private final static String KEY_CID = "cid";
    private final static String KEY_CLM = "clm";
    private final static String KEY_RES_TYPE = "res_type";
    private final static String KEY_DISPLAY_TYPE = "display_type";
    private final static String KEY_A_T = "_a_t";
    private final static String KEY_YEAR = "year";
    private final static String KEY_CLICKED = "clicked";
    private final static String KEY_ISDOWNLOADPLAY = "isDownloadPlay";
    private final static String KEY_ERRORCODE = "errorCode";
    private final static String KEY_F4VJSONURL = "f4vJsonUrl";
    private final static String KEY_DOWNLOADWAY = "downloadWay";
    private final static String KEY_DOWNLOADTIME = "downloadTime";
    private final static String KEY_PC = "_pc";
    private final static String KEY_VID = "vid";
    private final static String KEY_PAUSED_REASON = "paused_reason";
    private final static String KEY_PPS = "pps";
    private final static String KEY_SUBTITLE = "subTitle";
    private final static String KEY_TASKSTATUS = "taskStatus";
    private final static String KEY_AUTO = "auto";

    private final static String KEY_DL_COMPLETE_TIME = "dl_complete_time";

    @Override
    public boolean create(DownloadObject bean){
        File cfgFile = getFile(bean);
        if(null != cfgFile && cfgFile.exists()){
            DebugLog.log(TAG, cfgFile.getName()," exist, don't need create file");
            return false;
        }
        try {
            File parent = new File(bean.downloadFileDir);
            if(!parent.exists()){
                StorageCheckor.getInternalStorageFilesDir(QyContext.sAppContext, null);
                DebugLog.log(TAG, "parent dir is not exist and create it ,create result:", parent.mkdirs());
            }
            // createNewFile returns false if another writer created the file between the exists
            // check above and this call.
            if(null != cfgFile
                    && !cfgFile.createNewFile()){
                DebugLog.log(TAG, cfgFile.getName(), " create fail");
                return false;
            }
            // The new file stays empty until update writes it; if update fails, create returns
            // false and leaves the empty file on disk.
            return update(bean);
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean delete(DownloadObject t) {
        File cfgFile = getFile(t);
        return null != cfgFile
            && cfgFile.delete();
    }

    @Override
    public synchronized boolean update(DownloadObject bean){
        DebugLog.log(TAG, "update cfg file start");
        if(null == bean) {
            DebugLog.log(TAG, "bean is null ,don't need to update");
            return false;
        }

        // Both ids are required because getFile builds the file name from them.
        if(bean.getAlbumId() == null || bean.getTVId() == null){
            return false;
        }
        try {
            Properties prop = new Properties();
            prop.put(KEY_ALBUMID, bean.getAlbumId());
            prop.put(KEY_TVID, bean.getTVId());
            prop.put(KEY_IMGURL, bean.imgUrl == null? "" : bean.imgUrl);
            prop.put(KEY_FILENAME, bean.fileName == null? "" : bean.fileName);
            prop.put(KEY_FILESIZE, String.valueOf(bean.fileSize));
            prop.put(KEY_TEXT, bean.text == null? "" : bean.text);
            // Stored as an ordinal, and parse indexes DownloadStatus.values() with it, so
            // reordering the enum changes the meaning of files already on disk.
            prop.put(KEY_STATUS, String.valueOf(bean.status.ordinal()));
            prop.put(KEY_PROGRESS, String.valueOf(bean.progress));
            prop.put(KEY_DOWNLOADREQUESTURL, bean.downloadRequestUrl == null? "" : bean.downloadRequestUrl);
            prop.put(KEY_DOWNLOADFILEDIR, bean.downloadFileDir == null ? "":bean.downloadFileDir );
            prop.put(KEY_FDOWNLOADREQUESTURL, bean.fDownloadRequestUrl == null ? "":bean.fDownloadRequestUrl);
            prop.put(KEY_EPISODE, String.valueOf(bean.episode));
            prop.put(KEY_VIDEODURATION, String.valueOf(bean.videoDuration));
            prop.put(KEY_CLM, bean.clm == null? "":bean.clm);
            prop.put(KEY_CID, String.valueOf(bean.cid));
            prop.put(KEY_RES_TYPE, String.valueOf(bean.res_type));
            prop.put(KEY_DISPLAY_TYPE, String.valueOf(bean.displayType.ordinal()));
            prop.put(KEY_A_T, bean._a_t == null ? "" : bean._a_t);
            prop.put(KEY_YEAR, bean.year == null ? "" : bean.year);
            prop.put(KEY_CLICKED, String.valueOf(bean.clicked));
            prop.put(KEY_ISDOWNLOADPLAY, String.valueOf(bean.isDownloadPlay));
            prop.put(KEY_ERRORCODE, bean.errorCode == null ? "" : bean.errorCode);
            prop.put(KEY_F4VJSONURL, bean.f4vJsonUrl == null ? "" : bean.f4vJsonUrl);
            prop.put(KEY_DOWNLOADWAY, String.valueOf(bean.downloadWay));
            prop.put(KEY_DOWNLOADTIME, String.valueOf(bean.downloadTime));
            prop.put(KEY_PC, String.valueOf(bean._pc));
            prop.put(KEY_VID, bean.vid == null ? "" : bean.vid);
            prop.put(KEY_SUBTITLE, bean.subTitle == null ? "" : bean.subTitle);
            // Kept apart from KEY_STATUS: this is the numeric value from getStatus, and parse
            // restores it with setStatus.
            prop.put(KEY_TASKSTATUS, String.valueOf(bean.getStatus()));
            prop.put(KEY_AUTO, String.valueOf(bean.auto));
            prop.put(KEY_DL_COMPLETE_TIME, String.valueOf(bean.dl_complete_time));
            File cfgFile = getFile(bean);
            if(null == cfgFile) {
               DebugLog.log(TAG, "DownloadBean is null\uFF0Cdo not update config file");
                return false;
            }
            // Opening the stream truncates the file, so each update replaces the whole property
            // set rather than merging with it.
            FileOutputStream fos = new FileOutputStream(cfgFile);

            try {
                prop.store(fos, "");
            } finally {
                // Closing in finally releases the stream even when store throws; that IOException
                // then reaches the catch below and the method returns false.
                fos.close();
            }
            DebugLog.log(TAG, "config file update success");
            return true;
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean parse(File cfgFile, DownloadObject bean){
        if(null == cfgFile || !cfgFile.exists() || null == bean){
            return false;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(cfgFile);
            Properties prop = new Properties();
            prop.load(fis);
            bean.albumId = prop.getProperty(KEY_ALBUMID, "");
            bean.tvId = prop.getProperty(KEY_TVID, "");
            // The download key comes from the ids just read, so it must be set after them.
            bean.setDownloadKey(bean.albumId, bean.tvId);
            bean.imgUrl = prop.getProperty(KEY_IMGURL, "");
            bean.fileName = prop.getProperty(KEY_FILENAME, "");
            // A missing key yields "" and a size of 0; any other value must parse as a long.
            bean.fileSize = TextUtils.isEmpty(prop.getProperty(KEY_FILESIZE, ""))? 0 : Long.parseLong(prop.getProperty(KEY_FILESIZE, ""));
            bean.text = prop.getProperty(KEY_TEXT, "");
            // For example, a stored "2" maps to DownloadStatus.values()[2]; a value at or past the
            // enum length throws ArrayIndexOutOfBoundsException.
            bean.status = DownloadStatus.values()[Integer.parseInt(prop.getProperty(KEY_STATUS, "0"))];
            bean.progress = Float.parseFloat(prop.getProperty(KEY_PROGRESS, "0"));
            bean.downloadRequestUrl = prop.getProperty(KEY_DOWNLOADREQUESTURL, "");
            // Taken from the file's actual parent rather than from the stored KEY_DOWNLOADFILEDIR,
            // so a directory that was moved still resolves to where the file now lies.
            bean.downloadFileDir = cfgFile.getParent();
            bean.fDownloadRequestUrl = prop.getProperty(KEY_FDOWNLOADREQUESTURL, "");
            bean.episode = Integer.parseInt(prop.getProperty(KEY_EPISODE, "0"));
            bean.videoDuration = Long.parseLong(prop.getProperty(KEY_VIDEODURATION, "0"));
            bean.cid = Integer.parseInt(prop.getProperty(KEY_CID, "0"));
            bean.clm = prop.getProperty(KEY_CLM, "");
            bean.res_type = Integer.parseInt(prop.getProperty(KEY_RES_TYPE, "0"));
            bean.displayType = DownloadObject.DisplayType.values()[Integer.parseInt(prop.getProperty(KEY_DISPLAY_TYPE, "0"))];
            // No default here, so a missing key leaves null rather than "" (year likewise).
            bean._a_t = prop.getProperty(KEY_A_T);
            bean.year = prop.getProperty(KEY_YEAR);
            bean.clicked = Integer.parseInt(prop.getProperty(KEY_CLICKED, "0"));
            bean.isDownloadPlay = Boolean.parseBoolean(prop.getProperty(KEY_ISDOWNLOADPLAY, String.valueOf(false)));
            // Defaults to "0" when the key is missing, while update writes "" for a null code.
            bean.errorCode = prop.getProperty(KEY_ERRORCODE, "0");
            bean.f4vJsonUrl = prop.getProperty(KEY_F4VJSONURL, "");
            // Defaults to 3 when the key is missing, unlike the other numeric fields, which
            // default to 0.
            bean.downloadWay = Integer.parseInt(prop.getProperty(KEY_DOWNLOADWAY, "3"));
            bean.downloadTime = Long.parseLong(prop.getProperty(KEY_DOWNLOADTIME, "0"));
            bean._pc = Integer.parseInt(prop.getProperty(KEY_PC, "0"));
            bean.vid = prop.getProperty(KEY_VID, "");
            bean.subTitle = prop.getProperty(KEY_SUBTITLE, "");
            bean.setStatus(Integer.parseInt(prop.getProperty(KEY_TASKSTATUS, "0")));
            bean.auto = Integer.parseInt(prop.getProperty(KEY_AUTO, "0"));
            bean.dl_complete_time = Long.parseLong(prop.getProperty(KEY_DL_COMPLETE_TIME, "0"));
            // Depends on downloadFileDir and the ids set above, so it must stay after them. When
            // no section file exists, bean.f4vSections keeps whatever value it had.
            if(getSecion(bean).exists()) {
                b_2 f4vSections = new b_2();
                f4vSections.a(getSecion(bean).getAbsolutePath());
                bean.f4vSections = f4vSections;
            }

            return true;
        } catch (FileNotFoundException e){
            ExceptionHelper.printStackTrace(e);
        } catch (IOException e){
            ExceptionHelper.printStackTrace(e);
        } finally {
            if(null != fis){
                try {
                    fis.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
        return false;
    }

    @Override
    public boolean isValidate(File cfgFile_s) {
        if(null != cfgFile_s && cfgFile_s.exists()) {
            if(cfgFile_s.getAbsolutePath().endsWith(CONFIG_SUFFIX)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public File getFile(DownloadObject bean) {
        File cfgFile = null;
        try {
            cfgFile = new File(bean.downloadFileDir, bean.getAlbumId() + "_" + bean.getTVId() + CONFIG_SUFFIX);
        } catch (Exception e) {
           return null;
        }
        return cfgFile;
    }

    /**
     * Same naming as getFile but without its guard, so a null bean throws to the caller.
     */
    public File getSecion(DownloadObject bean) {
        return new File(bean.downloadFileDir,  bean.getAlbumId() + "_" + bean.getTVId() + SECTION_SUFFIX);
    }

    /**
     * Loads the whole file to read one key. It returns "" for a missing file, a missing key, or
     * any exception or OutOfMemoryError while reading, so callers cannot tell an empty value from
     * a failure.
     */
    public String getValue(File configFile, String key) {
        if(configFile == null || !configFile.exists())
            return "";

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(configFile);
            Properties prop = new Properties();
            prop.load(fis);
            // getProperty would return null for an absent key; this check keeps the "" contract.
            if(prop.containsKey(key)) {
                return prop.getProperty(key);
            }
            return "";
        } catch (Exception e) {
            ExceptionHelper.printStackTrace(e);
        } catch (OutOfMemoryError e){
            ExceptionHelper.printStackTrace(e);
        } finally {
            if(null != fis){
                try {
                    fis.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
        return "";
    }
}
