/*
 * Builds a plain-text diagnostic report about the download subsystem for user feedback.
 * getFeedbackInfo calls each section builder in a fixed order: device and account info, storage,
 * traffic settings, cube state, two error-code files, the download list, two log files and a
 * database error file. It joins the sections under star-delimited headers. Most section builders
 * time themselves and echo their text to DebugLog. The log and error file paths resolve to
 * subfolders of "app/download/" through getDownloadDir or getInternalDownloadDir, while the
 * database error file sits directly in the context's files dir.
 */
package com.velreren.feedback.config;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.velreren.baselib.net.NetworkInfoUtils;
import com.velreren.baselib.net.NetworkStatus;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.baselib.util.StringUtils2;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;
import org.velreren.video.module.download.exbean.FeedbackObject;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class DownloadFeedbackHelper {
    public static String feedbackTag = "360s";

    /**
     * Returns "" for a null context before any section is gathered. Every section is fetched
     * first, outside the try, so an exception thrown by a section builder reaches the caller; only
     * the appending below is guarded. If appending runs out of memory, the catch keeps whatever
     * sections were already in sb, and that partial text is returned.
     */
    public static String getFeedbackInfo(Context context) {
        String result = "";
        if (context == null) {
            return result;
        }

        /**
         * 所有反馈信息
         */
        //fetch common info            
        String commonInfo = getCommonInfo(context);

        //fetch storage info
        String storageInfo = getStorageInfo(context);

        //fetch traffic info
        String trafficInfo = getTrafficInfo(context);

        //fetch Cube info
        String cubeInfo = getCubeInfo(context);

        //fetch download error code info
        String downloadErrorCodeInfo = getDownloadErrorCode(context);

        //fetch cube error code info
        String cubeErrorCodeInfo = getCubeErrorInfo(context);

        //fetch current download list info from db
        String downloadListInfo = getDownloadListInfo();

        // fetch client log
        String downloadLog = getDownloadLog(context);

        // fetch cube log
        String cubeDownloadLog = getCubeDownloadLog(context);

        String appDBErrorInfo = getDbErrorInfo(context);

        StringBuilder sb = new StringBuilder();
        try {
            sb.append("****commonInfo****\n");
            sb.append(commonInfo).append('\n');

            sb.append("****storageInfo****\n");
            sb.append(storageInfo).append('\n');

            sb.append("****trafficInfo****\n");
            sb.append(trafficInfo).append('\n');

            sb.append("****cubeInfo****\n");
            sb.append(cubeInfo).append('\n');

            sb.append("****downloadErrorCode****\n");
            sb.append(downloadErrorCodeInfo).append('\n');

            sb.append("****cubeErrorInfo****\n");
            sb.append(cubeErrorCodeInfo).append('\n');

            sb.append("****downloadListInfo****\n");
            sb.append(downloadListInfo).append('\n');

            sb.append("****downloadLog****\n");
            sb.append(downloadLog).append('\n');

            sb.append("****cubeDownloadLog****\n");
            sb.append(cubeDownloadLog).append('\n');

            // This header uses three stars on each side, unlike the four used by every other
            // header, so anything that splits the report on headers must match both forms.
            sb.append("***appDBErrorInfo***\n");
            sb.append(appDBErrorInfo).append('\n');

        } catch (OutOfMemoryError error) {
            ExceptionUtils.printStackTrace(error);
        } catch (Exception e) {
            ExceptionUtils.printStackTrace(e);
        }

        result = sb.toString();

        return result;
    }

    //scan available storage and fetch all download path
    public static void scanDownloadConfig(Context context, DownloadDataProvider.ScanCallback scanCallback, boolean onlyscanAviableStorage) {

        // Asks DownloadDataProvider for the download path under each available storage root and
        // joins the results with ';'. Empty roots are skipped and add no separator.
        DebugLog.v("DownloadFeedbackHelper", "scanDownloadConfig");

        StringBuilder sb = new StringBuilder();
        for (String rootPath : StorageCheckor.getAvailableStoragePaths(context)) {
            if (!TextUtils.isEmpty(rootPath)) {
                sb.append(DownloadDataProvider.getDownloadPath(context, rootPath, "")).append(';');
            }
        }
        String rootPath = sb.toString();
        // Cuts the trailing ';'. For example, two roots giving paths pa and pb build "pa;pb;",
        // which becomes "pa;pb". With no roots the string stays empty and is passed on as is.
        if (rootPath != null && rootPath.length() > 0) {
            rootPath = rootPath.substring(0, rootPath.length() - 1);
        }
        DebugLog.v("DownloadFeedbackHelper", "rootPath:", rootPath);

        // The callback and the onlyscanAviableStorage flag are handed through unchanged, and the
        // scanning itself is done by scanPath.
        DownloadDataProvider.scanPath(rootPath, scanCallback, onlyscanAviableStorage);
    }

    //path of downloadError.txt in the log dir
    public static String getDownloadErrorCodePath(Context context) {
        String errorCodeFilePath = null;
        // A null context yields null, not a path.
        if (context == null) {
            return errorCodeFilePath;
        }

        // getLogDir already ends with a separator, so the file name is appended directly.
        errorCodeFilePath = getLogDir(context)+"downloadError.txt";
        DebugLog.log("DownloadFeedbackHelper", "errorCodeFilePath = ", errorCodeFilePath);

        return errorCodeFilePath;
    }

    //path of cubeError.txt in the log dir
    public static String getCubeErrorCodePath(Context context) {
        String errorCodeFilePath = null;
        if (context == null) {
            return errorCodeFilePath;
        }
        errorCodeFilePath = getLogDir(context)+"cubeError.txt";
        DebugLog.log("DownloadFeedbackHelper", "cubeErrorCodeFilePath = ", errorCodeFilePath);
        return errorCodeFilePath;
    }

    /**
     * Unlike the other path getters this one has no null-context check and resolves through
     * getP2pDir, and so through getInternalDownloadDir.
     */
    public static String getCubeFeedbackPath(Context context) {
        String cubeFeedbackDir = getP2pDir(context);

        String feedbackFilePath = cubeFeedbackDir;

        if (!TextUtils.isEmpty(cubeFeedbackDir)) {
            // The result is the p2p dir, then a folder named cube_feedback.txt, then a file of the
            // same name, as in "<p2pDir>cube_feedback.txt/cube_feedback.txt".
            feedbackFilePath = cubeFeedbackDir + "cube_feedback" + ".txt" + File.separator + "cube_feedback"
                    + ".txt";
            DebugLog.log("DownloadFeedbackHelper", "cubeFeedbackPath = ", feedbackFilePath);
        } else {
            DebugLog.log("DownloadFeedbackHelper", "cubeFeedbackPath==null");
        }

        // When the dir is empty or null, that same value is returned unchanged.
        return feedbackFilePath;
    }

    //path of downloadlog.txt in the log dir
    public static String getDownloadLogPath(Context context) {
        String downloadLogPath = null;

        if (context == null) {
            return downloadLogPath;
        }

        // The download log sits in the same log folder as downloadError.txt and cubeError.txt.
        downloadLogPath = getLogDir(context)+"downloadlog.txt";

        DebugLog.log("DownloadFeedbackHelper", "downloadLogPath = ", downloadLogPath);

        return downloadLogPath;
    }

    /**
     * Writes one "key = value" line per item. If any step throws, the lines already written are
     * kept and one error line with the exception message ends the text.
     */
    public static String getCommonInfo(Context context) {
        StringBuilder sb = new StringBuilder();

        try {
            String battery = SharedPreferencesFactory.get(context, "setBatteryInfoWhenAutoNextRequest", "");
            // The battery line appears only when the stored preference holds a non-empty value.
            if (!TextUtils.isEmpty(battery))
                sb.append("battery = ").append(battery).append('\n');
            //fetch process manager map
            sb.append("ModuleManager = ").append(ModuleCenter.getInstance().getModuleProcessMap()).append('\n');
            //fetch imei
            String imei = QyContext.getIMEI(context);
            sb.append("imei = ").append(imei).append('\n');
            //fetch model name
            String modelName = UserAgentUtils.getModel();
            sb.append("model = ").append(modelName).append('\n');
            //fetch qiyi key
            String qiyiKey = AppConstants.param_mkey_phone;
            sb.append("qiyi key = ").append(qiyiKey).append('\n');
            //fetch app version
            String appVersion = "";
            String token = "";
            if(TextUtils.isEmpty(token)){
                appVersion = QyContext.getClientVersion(context);
                sb.append("app version = ").append(appVersion).append('\n');
            }else{
                sb.append("app version = ").append(appVersion).append('\n');
            }
            String osVersion = UserAgentUtils.getOsVersion();
            sb.append("os version = ").append(osVersion).append('\n');
            //fetch ua
            String ua = UserAgentUtils.getUserAgent();
            // The user agent is written in the form StringUtils2.encode returns, not raw.
            ua = StringUtils2.encode(ua);
            sb.append("ua = ").append(ua).append('\n');
            //fetch current network type wifi or cellular(none,2g,3g,4g)
            String netType = NetworkInfoUtils.getNetworkType(context);
            sb.append("network type = ").append(netType).append('\n');
            // Each known NetworkStatus maps to a label. Any other value, including null (the ==
            // comparisons do not throw on it), leaves strStatus empty, so the line ends after
            // "network status= ".
            NetworkStatus status = NetworkInfoUtils.getNetworkStatus(context);
            String strStatus = "";
            if(status == NetworkStatus.OFF){
                strStatus = "无网络";
            }else if(status == NetworkStatus.MOBILE_2G){
                strStatus = "2G网络";
            }else if(status == NetworkStatus.MOBILE_3G){
                strStatus = "3G网络";
            }else if(status == NetworkStatus.MOBILE_4G){
                strStatus = "4G网络";
            }else if(status == NetworkStatus.WIFI){
                strStatus = "wifi网络";
            }else if(status == NetworkStatus.OTHER){
                strStatus = "other网络";
            }
            sb.append("network status= ").append(strStatus).append('\n');

            //fetch vip info
            String uid = DownloadDataProvider.getUid();

            String cookie = DownloadDataProvider.getCookie();

            boolean isVip = DownloadDataProvider.isVip();

            boolean isHuangjinVip = DownloadDataProvider.isHuangjinVip();

            boolean isBaiyinVip = DownloadDataProvider.isBaiyinVip();

            boolean isBaijinVip = DownloadDataProvider.isBaijinVip();

            boolean isMainLandVip = DownloadDataProvider.isMainlandVip();

            boolean isTaiWanVip = DownloadDataProvider.isTaiwanVip();

            boolean isSuspend = DownloadDataProvider.isSuspend();

            boolean isExpired = DownloadDataProvider.isVipExpired();
            sb.append("vipinfo>>uid = ").append(uid).append('\n');
            sb.append("vipinfo>>cookie = ").append(cookie).append('\n');
            sb.append("vipinfo>>isVip = ").append(isVip).append('\n');
            sb.append("vipinfo>>isHuangjinVip = ").append(isHuangjinVip).append('\n');
            sb.append("vipinfo>>isBaiyinVip = ").append(isBaiyinVip).append('\n');
            sb.append("vipInfo>>isBaijinVip = ").append(isBaijinVip).append('\n');
            sb.append("vipinfo>>isMainlandVip = ").append(isMainLandVip).append('\n');
            sb.append("vipinfo>>isTaiwanVip = ").append(isTaiWanVip).append('\n');
            sb.append("vipinfo>>isSuspend =  ").append(isSuspend).append('\n');
            sb.append("vipinfo>>isVipExpired = ").append(isExpired).append('\n');
        } catch (Exception e) {
            sb.append("获取客户端信息异常 = ").append(e.getMessage());
            ExceptionUtils.printStackTrace(e);
        }

        return sb.toString();
    }

    //fetch storage info
    public static String getStorageInfo(Context context) {
        DebugLog.log("DownloadFeedbackHelper", "getStorageInfo");
        long startTime = System.currentTimeMillis();
        // Reads the card list from the static StorageCheckor.sdCardItems and writes one line per
        // card. Each line holds the card's index, info, canWrite and canRealWrite, e.g.
        // "card#0--<info>  canWrite = true  realWrite = false".
        StringBuilder sb = new StringBuilder();
        /*
         * 获取存储设备列表信息
		 */
        List<StorageItem> cards = StorageCheckor.sdCardItems;
        if (cards != null && !cards.isEmpty()) {
            sb.append("card num  = ").append(cards.size()).append('\n');
            for (int i = 0; i < cards.size(); i++) {
                sb.append("card#").append(String.valueOf(i)).append("--").append(cards.get(i).getStorageItemInfo())
                        .append("  canWrite = ").append(cards.get(i).canWrite(context)).append("  realWrite = ")
                        .append(cards.get(i).canRealWrite(context)).append('\n');
            }
        } else {
            // This line has no trailing newline, so a following "current card" line runs on the
            // same line.
            sb.append("can not get storage info");
        }

        // 用户选择的下载存储设备
        StorageItem selectCard = StorageCheckor.getCurrentStorageItem(context);
        // The current card is reported only when StorageCheckor returns a selected item.
        if (selectCard != null) {
            sb.append("current card = ").append(selectCard.getStorageItemInfo()).append('\n');
        }

        // The elapsed time goes only to the debug log, not into the returned text.
        long cost = System.currentTimeMillis() - startTime;
        DebugLog.log("DownloadFeedbackHelper", "getStorageInfo cost time = ", cost, "ms");
        DebugLog.log("DownloadFeedbackHelper", "getStorageInfo content = ", sb.toString());

        return sb.toString();
    }

    //fetch traffic info
    public static String getTrafficInfo(Context context) {
        long startTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        boolean isAllowMobile = false;
        String settingInfo = "";

        // The mobile-network flag is read through the global app context, while the settings use
        // the passed context and are encoded as UTF-8 before being written.
        isAllowMobile = DownloadDataProvider.isAllowMobile(QyContext.sAppContext);

        settingInfo = DownloadDataProvider.encodeString(DownloadDataProvider.getSettingInfo(context), "UTF-8");

        sb.append("isAllowMobile = ").append(isAllowMobile).append('\n');
        sb.append("settingInfo = ").append(settingInfo).append('\n');
        long cost = System.currentTimeMillis() - startTime;
        DebugLog.log("DownloadFeedbackHelper", "getTrafficInfo cost time = ", cost);
        DebugLog.log("DownloadFeedbackHelper", "getTrafficInfo content = ", sb.toString());

        return sb.toString();
    }

    //fetch Cube info
    public static String getCubeInfo(Context context) {
        long startTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();

        // A null bean is recorded as an "ipc fail" line. In either case the uuid line is still
        // appended.
        DownloadExBean bean = DownloadDataProvider.getCubeExBean();
        if (bean != null) {
            sb.append(DownloadDataProvider.getProcessInfo(bean.iValue)).append('\n');
            // An lValue of 1 reports a load failure and 0 a load success. Any other value writes
            // no load-state line, while the process info and version lines still appear.
            if (bean.lValue == 1l) {
                sb.append("cube依赖库加载状态 = 依赖库 load fail").append('\n');
            } else if (bean.lValue == 0l) {
                sb.append("cube依赖库加载状态 = 依赖库 load success").append('\n');
            }
            sb.append("cube版本号 = ").append(bean.sValue1).append('\n');
        } else {
            sb.append("ipc fail").append('\n');
        }
        String uuid = DownloadDataProvider.getUuid(context);
        sb.append("uuid = ").append(uuid).append('\n');
        long cost = System.currentTimeMillis() - startTime;
        DebugLog.log("DownloadFeedbackHelper", "getCubeInfo cost time = ", cost);
        DebugLog.log("DownloadFeedbackHelper", "getCubeInfo content = ", sb.toString());
        return sb.toString();
    }

    //fetch download error code info
    public static String getDownloadErrorCode(Context context) {
        long startTime = System.currentTimeMillis();
        // Reads the whole error-code file at the log-dir path and adds a newline so the next
        // section header starts on its own line.
        String content = FileUtils.fileToString(getDownloadErrorCodePath(context)) + '\n';
        long cost = System.currentTimeMillis() - startTime;
        DebugLog.log("DownloadFeedbackHelper", "getDownloadErrorCode cost time = ", cost);
        DebugLog.log("DownloadFeedbackHelper", "getDownloadErrorCode content = ", content);

        return content;
    }

    //fetch cube error code info
    public static String getCubeErrorInfo(Context context) {
        long startTime = System.currentTimeMillis();
        // Same shape as getDownloadErrorCode, reading cubeError.txt instead.
        String content = FileUtils.fileToString(getCubeErrorCodePath(context)) + '\n';
        long cost = System.currentTimeMillis() - startTime;
        DebugLog.log("DownloadFeedbackHelper", "getCubeErrorInfo cost time = ", cost);
        DebugLog.log("DownloadFeedbackHelper", "getCubeErrorInfo content  = ", content);
        return content;
    }

    //fetch current download list info from db
    public static String getDownloadListInfo() {
        // The first line records which source was used. When DownloadDataProvider returns null or
        // an empty list, the list is rebuilt from the download objects through toFeedbackObjects.
        // Either way the result is formatted by formatFeedbackList.
        StringBuilder sb = new StringBuilder();
        List<FeedbackObject> dbFeedbackList;
        dbFeedbackList = DownloadDataProvider.getDownloadDbList();

        //下载列表访问失败
        if (dbFeedbackList == null) {
            sb.append("communication fail,get info from db").append('\n');
            dbFeedbackList = toFeedbackObjects();
            String content = formatFeedbackList(dbFeedbackList);
            sb.append(content);
        } else if (dbFeedbackList.isEmpty()) { // 下载列表内容为空
            sb.append("download db has no data,get info from db").append('\n');
            dbFeedbackList = toFeedbackObjects();
            String content = formatFeedbackList(dbFeedbackList);
            sb.append(content);
        } else { // 下载列表内容不为空
            sb.append("download db has data").append('\n');
            String content = formatFeedbackList(dbFeedbackList);
            sb.append(content);
        }

        DebugLog.log("DownloadFeedbackHelper", "getDownloadListInfo content = ", sb.toString());

        return sb.toString();
    }

    //build feedback objects from the download objects
    private static List<FeedbackObject> toFeedbackObjects() {
        // f_sta stores the DownloadStatus ordinal so formatFeedbackList can compare it against the
        // enum's ordinals. f_path is downloadFileDir + fileName with no separator added, so the
        // result has one only if downloadFileDir ends with it.
        List<FeedbackObject> list = new ArrayList<FeedbackObject>();
        List<DownloadObject> downloadList = DownloadDataProvider.getDownloadObjects();
        // A null or empty download list yields an empty list, which formatFeedbackList renders as
        // "".
        if (downloadList == null || downloadList.isEmpty()) {
            return list;
        }
        for (DownloadObject dObject : downloadList) {
            FeedbackObject fObject = new FeedbackObject();
            fObject.f_name = dObject.getFullName();
            fObject.f_path = dObject.downloadFileDir + dObject.fileName;
            fObject.f_key = dObject.DOWNLOAD_KEY;
            fObject.f_size = dObject.fileSize;
            fObject.f_prog = dObject.progress;
            fObject.f_sta = dObject.status.ordinal();
            fObject.f_needdel = dObject.getNeeddel();
            fObject.f_err = dObject.errorCode;
            fObject.playRc = dObject.playRc;

            list.add(fObject);
        }

        return list;
    }

    /**
     * Counts entries per status and writes detail lines only for finished and failed entries. For
     * example, five entries with two finished, one failed and two downloading give "list size =
     * 5", downloading 2, finished 2, failed 1, the other counts 0, then two finished lines and one
     * failed line.
     */
    private static String formatFeedbackList(List<FeedbackObject> dbFeedbackList) {
        StringBuilder sb = new StringBuilder();
        // A null or empty list returns an empty string, so the download list section carries only
        // its source line.
        if (dbFeedbackList == null || dbFeedbackList.isEmpty()) {
            sb.append("dbFeedbackList == null");
            return "";
        }

        StringBuilder failedContent = new StringBuilder();
        StringBuilder finishedContent = new StringBuilder();
        int downloadingSize = 0;
        int starting = 0;
        int waiting = 0;
        int defaultSize = 0;
        int finishedSize = 0;
        int failedSize = 0;
        // A status outside the six checked here counts only toward list size, so the six counters
        // can sum to less than it.
        for (FeedbackObject fObject : dbFeedbackList) {
            if (fObject.f_sta == DownloadStatus.FINISHED.ordinal()) {
                finishedSize++;
                String content = fObject.toString() + '\n';
                finishedContent.append(content);
            } else if (fObject.f_sta == DownloadStatus.FAILED.ordinal()) {
                failedSize++;
                String content = fObject.toString() + '\n';
                failedContent.append(content);
            } else if (fObject.f_sta == DownloadStatus.DOWNLOADING.ordinal()) {
                downloadingSize++;
            } else if (fObject.f_sta == DownloadStatus.WAITING.ordinal()) {
                waiting++;
            } else if (fObject.f_sta == DownloadStatus.DEFAULT.ordinal()) {
                defaultSize++;
            } else if (fObject.f_sta == DownloadStatus.STARTING.ordinal()) {
                starting++;
            }
        }

        sb.append("list size = ").append(dbFeedbackList.size()).append('\n');
        sb.append("downloading size = ").append(downloadingSize).append('\n');
        sb.append("waiting size = ").append(waiting).append('\n');
        sb.append("default size = ").append(defaultSize).append('\n');
        sb.append("starting size = ").append(starting).append('\n');
        sb.append("finished size = ").append(finishedSize).append('\n');
        sb.append("failed size = ").append(failedSize).append('\n');
        if (finishedSize > 0) {
            sb.append("****finished info****\n").append(finishedContent.toString()).append('\n');
        }

        if (failedSize > 0) {
            sb.append("****failed info****\n").append(failedContent.toString()).append('\n');
        }

        return sb.toString();
    }

    //fetch client log
    public static String getDownloadLog(Context context) {
        long startTime = System.currentTimeMillis();
        String filePath = getDownloadLogPath(context);
        // The log file is read through readRandomAccessFile with a limit of 80 * 1024 = 81920. A
        // null context gives a null path here.
        String content = FileUtils.readRandomAccessFile(filePath, 80 * 1024);
        long cost = System.currentTimeMillis() - startTime;
        DebugLog.log("DownloadFeedbackHelper", "getDownloadLog cost time = ", cost);
        DebugLog.log("DownloadFeedbackHelper", "getDownloadLog content = ", content);

        return content;
    }

    //fetch cube log
    public static String getCubeDownloadLog(Context context) {
        long startTime = System.currentTimeMillis();
        String filePath = getCubeFeedbackPath(context);
        // The cube log gets the same 81920 limit, read from the nested cube_feedback.txt path.
        String content = FileUtils.readRandomAccessFile(filePath, 80 * 1024);
        long cost = System.currentTimeMillis() - startTime;
        DebugLog.log("DownloadFeedbackHelper", "getCubeDownloadLog cost time = ", cost);
        DebugLog.log("DownloadFeedbackHelper", "getCubeDownloadLog content = ", content);

        return content;
    }

    //fetch app数据库异常反馈
    public static String getDbErrorInfo(Context context) {
        // A null context yields "" here, whereas the path getters return null. The file
        // DL_DB_ERROR_INFO is read from directly under context.getFilesDir(), not from the
        // download folders.
        String errorCodeFilePath = "";
        if (context == null) {
            return errorCodeFilePath;
        }
        errorCodeFilePath = context.getFilesDir().getAbsolutePath() + File.separator + "DL_DB_ERROR_INFO";
        return FileUtils.fileToString(errorCodeFilePath);
    }

    /**
     * Prints long text to the debug log in 1000-character chunks. len is the ceiling of length /
     * 1000. For example, 2500 characters give len 3 and chunks [0,1000), [1000,2000) and
     * [2000,2500). 2000 characters give len 2. Null or empty content prints nothing.
     */
    public static void printHugeLog(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                int length = content.length();
                int value = 1000;
                int len = 0;
                if (length % value == 0) {
                    len = length / value;
                } else {
                    len = length / value + 1;
                }

                DebugLog.i("DownloadFeedbackHelper", "******printHugeLog start******\n");
                for (int i = 0; i < len; i++) {
                    // When the length is not a multiple of 1000, the last chunk uses substring(i *
                    // value), because (i + 1) * value would pass the end of the string and throw.
                    if (i == len - 1) {
                        if (length % value == 0) {
                            DebugLog.i("DownloadFeedbackHelper", content.substring(i * value, (i + 1) * value));
                        } else {
                            DebugLog.i("DownloadFeedbackHelper", content.substring(i * value));
                        }
                    } else {
                        DebugLog.i("DownloadFeedbackHelper", content.substring(i * value, (i + 1) * value));
                    }
                }
                DebugLog.i("DownloadFeedbackHelper", "\n******printHugeLog end******");
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }

        }
    }

    /**
     * Resolves on internal storage first, falling back to the internal data files dir through
     * getInternalDownloadDir.
     */
    public static String getP2pDir(Context context) {
        return getInternalDownloadDir(context, "iqiyi_p2p");
    }

    /**
     * The log folder always comes from the internal data files dir through getDownloadDir. Because
     * of this it can differ from the "log" folder that getFileDownloadLog resolves through
     * getInternalDownloadDir.
     */
    public static String getLogDir(Context context) {
        return getDownloadDir(context, "log");
    }

    /**
     * An empty or null dirName resolves to "app/download/" itself. The returned path always ends
     * with a separator, so callers append file names directly.
     */
    public static String getDownloadDir(Context context, String dirName) {

        File dir = null;

        if (!TextUtils.isEmpty(dirName)) {
            dir = StorageCheckor.getInternalDataFilesDir(context, "app/download/" + dirName + "/");
        } else {
            dir = StorageCheckor.getInternalDataFilesDir(context, "app/download/");
        }

        return dir.getAbsolutePath() + File.separator;
    }

    public static String getInternalDownloadDir(Context context, String dirName) {
        File dir = null;

        // First tries StorageCheckor.getInternalStorageFilesDir with the same subfolder layout
        // that getDownloadDir uses.
        if (!TextUtils.isEmpty(dirName)) {
            dir = StorageCheckor.getInternalStorageFilesDir(context, "app/download/" + dirName + "/");
        } else {
            dir = StorageCheckor.getInternalStorageFilesDir(context, "app/download/");
        }

        // fall back to the internal data files dir
        if (dir == null) {
            // When internal storage gives no directory, the same dirName is resolved under the
            // internal data files dir instead.
            return getDownloadDir(context, dirName);
        }

        return dir.getAbsolutePath() + File.separator;
    }

    public static String getFileDownloadLog(){
        String log = "";
        try {
            // Uses the global app context and the "log" folder from getInternalDownloadDir, then
            // reads the whole filedownload.log. If any step throws, the returned text is the
            // exception's message instead of the log.
            String fileDownloadDir = getInternalDownloadDir(QyContext.sAppContext,"log");
            String fileDownloadLogPath = fileDownloadDir + "filedownload.log";
            log = FileUtils.file2String(new File(fileDownloadLogPath));
            DebugLog.log("DownloadFeedbackHelper","fileDownloadLog:",log);
        } catch (Exception e) {
            log = e.getMessage();
        }
        return log;
    }

}
