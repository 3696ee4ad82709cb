/*
 * Gathers diagnostic text for a feedback report. collectLog builds one string in logBuilder by
 * appending sections chosen by feedbackType and, for some types, the FAQ item id, and copies
 * selected sections into the caller's logSpare map under fixed keys. For types 12 and 26, a
 * DownloadLogRunnable started once from setFeedbackType fills offlineDownloadLog,
 * downloadLogBuffer and localVideoScanLog, either on the calling thread or on the job queue.
 * collectLog must run before reset, because appendMobilePlayLog creates logBuilder. reset clears
 * that builder and, on the job queue, deletes the files whose paths the collection steps recorded.
 */
package com.velreren.feedback.data;

import android.content.Context;
import android.text.TextUtils;

import com.norvabex.ads.AdsClient;
import com.norvabex.cupid.Cupid;
import com.velreren.baselib.util.StringUtils2;
import com.qualafen.crashreporter.ReporterInfo;
import com.velreren.feedback.config.DownloadDataProvider;
import com.velreren.feedback.config.DownloadFeedbackHelper;
import com.velreren.feedback.config.FeedbackLogCollector;
import com.velreren.loglibrary.upload.LogUploadUtil;
import com.qualafen.crashreporter.core.ANRHandler;
import com.qualafen.crashreporter.core.CrashInfo;
import com.qualafen.crashreporter.core.CrashSession;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.context.utils.ScreenLockHelper;
import org.velreren.video.module.action.collection.ICollectionAction;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.collection.exbean.QidanInfor;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.ViewHistory;

/**
 * 收集log数据
 */

public class FeedbackLogModel {
    /**
     * Starts as "noValue", so types 12 and 26 append that placeholder if the download task has not
     * set it. When the task fails, it holds the exception message instead.
     */
    private String offlineDownloadLog = "noValue";
    //流量使用情况
    private String trafficInfo = "";
    /**
     * These three paths are set by the download task and deleted by deleteCacheFiles after reset;
     * a path still null or empty is skipped.
     */
    private String cacheFilePath;
    private String downloadFilePath;
    private String offlineFilePath;
    /**
     * These paths are recorded during collectLog so that deleteLogFiles can remove the files
     * afterwards.
     */
    private String appCrashLogPath;
    private String mobilePlayLogPath;
    private String nativeCrashLogPath;
    private String anrLogPath;
    /**
     * Both limits count chars, not bytes: 1,048,576 for the screen-lock log and 3,145,728 for the
     * other sections. For example, a 4,000,000-char player log keeps only its first 3,145,728
     * chars.
     */
    private int maxDownloadLogLength = 1024 * 1024;
    private int maxLogLength = 3 * 1024 * 1024;
    /**
     * Non-null once a task has been created, which stops prepareDownloadLog from starting a second
     * one.
     */
    private DownloadLogRunnable downloadLogTask;
    /**
     * A StringBuffer, whose methods are synchronized, because the download task can append to it
     * from a job-queue thread while collectLog runs on another.
     */
    final StringBuffer downloadLogBuffer = new StringBuffer();
    /**
     * Volatile so that a value written by the download task on a job thread is seen by the thread
     * calling collectLog.
     */
    private volatile String localVideoScanLog = "";


    private Context context;
    private boolean isGetTheDownloadLog;
    /**
     * Created afresh by appendMobilePlayLog on each collectLog call; every other append step
     * writes into the current instance.
     */
    private StringBuilder logBuilder;
    private int feedbackType;


    /**
     * The type is applied through setFeedbackType, so the download task may start here. With
     * isGetTheDownloadLog true it runs before the constructor returns.
     */
    public FeedbackLogModel(Context context, int type, boolean isGetTheDownloadLog) {
        this.context = context;
        this.isGetTheDownloadLog = isGetTheDownloadLog;
        setFeedbackType(type);
    }

    /**
     * Setting a type later can still start the download task if none exists yet and the new type
     * is 12 or 26. An existing task is never restarted.
     */
    public void setFeedbackType(int type) {
        this.feedbackType = type;
        prepareDownloadLog();
    }

    /**
     * 搜集Log
     */
    public String collectLog(FaqItem faqItem, String anrLogPath, Map<String, String> logSpare) {
        // Must run first: it creates a new logBuilder, so every section below goes into a fresh
        // buffer. logSpare must be non-null and writable because this step puts into it
        // unconditionally.
        appendMobilePlayLog(logSpare);
        // Type 16 with FAQ id 76 or 77 adds the DebugLog feedback log and the client network log.
        // Only the network log goes into logSpare, and only when it is not null.
        if (feedbackType == 16 && faqItem != null) {
            if (faqItem.id == 76 || faqItem.id == 77) {
                logBuilder.append(DebugLog.getFeedBackLog());
                String networkLog = FeedbackLogCollector.getClientLog(context);
                logBuilder.append(networkLog);
                if (networkLog != null) {
                    logSpare.put("network error log", networkLog);
                }
            }
        }
        // Each step below checks feedbackType itself, so the order of these calls is the order of
        // the sections in the output.
        appendOfflineAndTrafficLog(logSpare);
        appendAppCrashLog(faqItem, anrLogPath);
        appendPlayerAndDanmakuLog(faqItem, anrLogPath, logSpare);
        appendDownloadLog();
        // Id 59 is left to appendPlayerAndDanmakuLog, so for type 13 a non-null FAQ item gets
        // exactly one of the two branches; a null item gets neither.
        if (feedbackType == 13 &&
                faqItem != null && faqItem.id != 59) {
            ClientExBean clientExBean = new ClientExBean(180);
            clientExBean.mContext = context;
            // The client module is queried with a bean built for action 180, and its result is
            // cast to String.
            String playParam = (String) ModuleManager.getInstance().getClientModule().getDataFromModule(clientExBean);
            logBuilder.append(playParam).append("  ")
                    .append(DebugLog.viewTraceBuffer.toString());
        }
        appendExtraLogs(faqItem, anrLogPath, logSpare);
        if (feedbackType == 21) {
            logBuilder.append(FeedbackLogCollector.getShortVideoLogs());
        }
        if (feedbackType == 15) {
            logBuilder.append("\n\n").append("****************passport net log******************").append("\n").append(FeedbackLogCollector.getPassportNetLog());
            logSpare.put("passport net log", FeedbackLogCollector.getPassportNetLog());
        }
        if (feedbackType == 18) {
            appendDlnaLog(logSpare);
        }
        if (feedbackType == 25) {
            logBuilder.append("\n\n").append("****************message log******************").append("\n").append(FeedbackLogCollector.getPushImLogs());
        }
        if (feedbackType == 27) {
            logBuilder.append("\n\n").append("****************segment log******************").append("\n").append(FeedbackLogCollector.getCutVideoLog());
        }
        if (feedbackType == 14) {
            logBuilder.append("\n\n").append("****************vip pay log******************").append("\n").append(FeedbackLogCollector.getPayLog());
        }
        // The assembled text is passed through appendLogBuffers with the context, and that call's
        // return value is what the caller receives.
        return FeedbackLogCollector.appendLogBuffers(context, logBuilder.toString());
    }


    /**
     * Runs for every type. It writes the player config, two codec strings read synchronously from
     * SPBigStringFileFactory with empty defaults, and the mobile-network play log file, each
     * followed by a newline. The file path is kept so deleteLogFiles can remove it.
     */
    private void appendMobilePlayLog(Map<String, String> logSpare) {
        //播放设置详情
        String playSetting = FeedbackLogCollector.getPlayerConfigLog();
        //获取硬解机型的codec信息(SPBigStringFileFactory)
        String codecMsg = SPBigStringFileFactory.getInstance(context).getKeySync("codec_info_sp_key", "");
        String vCtrlCodecMsg = SPBigStringFileFactory.getInstance(context).getKeySync("v_ctrl_codec", "");
        //移动网络下的播放缓存日志
        mobilePlayLogPath = context.getFilesDir().getAbsolutePath() + "/app/player/mobileplay/mobilePlay.txt";
        logBuilder = new StringBuilder();
        logBuilder.append(playSetting).append("\n")
                .append(codecMsg).append("\n")
                .append(vCtrlCodecMsg).append("\n")
                .append("****************** mobile net play log ********************").append("\n")
                .append(FileUtils.fileToString(mobilePlayLogPath)).append("\n");

        // The file is read a second time for the map entry rather than reusing the text already
        // appended.
        logSpare.put("mobile net play log", FileUtils.fileToString(mobilePlayLogPath));
    }

    /**
     * Runs for type 11, or for type 13 with FAQ id 59.
     */
    private void appendPlayerAndDanmakuLog(FaqItem faqItem, String anrLogPath, Map<String, String> logSpare) {
        if (feedbackType == 11 ||
                (feedbackType == 13 &&
                        faqItem != null && faqItem.id == 59)) {
            StringBuilder logFiles = new StringBuilder();
            logFiles.append("playlog:");
            String playerLog = FeedbackLogCollector.getPlayerLog();
            logFiles.append(playerLog);
            logFiles.append("****************** danmaku log ********************").append("\n");
            logFiles.append(LogUploadUtil.getModuleLogSync("danmaku"));

            // Each section is wrapped in the same fixed prefix and suffix markers; when a section
            // is too long, its head is kept and the tail is dropped.
            if (logFiles.toString().length() > maxLogLength) {
                logBuilder.append("0@0@0@0@0@").append(logFiles.toString().substring(0, maxLogLength)).append("@xxx@xxx@xxx");
            } else {
                logBuilder.append("0@0@0@0@0@").append(logFiles.toString()).append("@xxx@xxx@xxx");
            }

            // The screen-lock log is capped at the smaller 1,048,576-char limit.
            if (ScreenLockHelper.log.toString().length() > maxDownloadLogLength) {
                logBuilder.append("0@0@0@0@0@").append(ScreenLockHelper.log.toString().substring(0, maxDownloadLogLength)).append("@xxx@xxx@xxx");
            } else {
                logBuilder.append("0@0@0@0@0@").append(ScreenLockHelper.log.toString()).append("@xxx@xxx@xxx");
            }

            // uploadLastANR receives the caller's path parameter, not the anrLogPath field.
            ReporterInfo.getInstance().uploadLastANR(anrLogPath);

            if (playerLog != null) {
                logSpare.put("player log", playerLog);
            }

        }
    }

    /**
     * Handles type 20 only: common info is always added, and FAQ ids 88/89, 90 and 92 each select
     * a further section.
     */
    private void appendExtraLogs(FaqItem faqItem, String anrLogPath, Map<String, String> logSpare) {
        if (feedbackType == 20) {
            logBuilder.append("\n>>>>>>>>>>>>common info>>>>>>>>>>>>>>\n")
                    .append(DownloadFeedbackHelper.getCommonInfo(context));
        }

        if (feedbackType == 20 && faqItem != null && (faqItem.id == 88 || faqItem.id == 89)) {
            logBuilder.append("************view history***************\n");
            List<ViewHistory> viewHistories = getViewHistory();
            // The history list is added only when StringUtils2 reports it non-empty; the
            // view-history buffer is appended in either case.
            if (!StringUtils2.isEmpty(viewHistories)) {
                logBuilder.append(viewHistories.toString());
                logSpare.put("view history", viewHistories.toString());
            }
            logBuilder.append("\n>>>>>>>>>>>>view history log buffer>>>>>>>>>>>>>>\n").append(DebugLog.viewHistoryBuffer.toString());
            logSpare.put("view history log buffer", DebugLog.viewHistoryBuffer.toString());
        }

        if ((feedbackType == 20
                && faqItem != null && faqItem.id == 90)) {
            StringBuilder logFiles = new StringBuilder();
            //adLog
            logFiles.append("adlog:");
            logFiles.append(Cupid.getExportLog());
            logFiles.append(AdsClient.getFeedbackLog());

            // The report gets the truncated ad log, but logSpare gets the full text.
            if (logFiles.toString().length() > maxLogLength) {
                logBuilder.append("0@0@0@0@0@").append(logFiles.toString().substring(0, maxLogLength)).append("@xxx@xxx@xxx");
            } else {
                logBuilder.append("0@0@0@0@0@").append(logFiles.toString()).append("@xxx@xxx@xxx");
            }

            logSpare.put("adlog", logFiles.toString());

        }
        if (feedbackType == 20
                && faqItem != null && faqItem.id == 92) {
            logBuilder.append("************collection***************\n");
            List<QidanInfor> collectionInfos = getCollectionList();
            if (!StringUtils2.isEmpty(collectionInfos))
                logBuilder.append(collectionInfos.toString());

            logBuilder.append("\n>>>>>>>>>>>>collection log>>>>>>>>>>>>>>\n").append(DebugLog.collectionBuffer.toString());
            //ANR日志
            ReporterInfo.getInstance().uploadLastANR(anrLogPath);
            this.anrLogPath = ANRHandler.getInstance().getReport();
            String anrCrashLog;
            if (TextUtils.isEmpty(this.anrLogPath)) {
                anrCrashLog = "no anr crash log file";
            } else {
                anrCrashLog = "**************anr crash log******************\n" + FileUtils.fileToString(this.anrLogPath);
                if (TextUtils.isEmpty(anrCrashLog)) {
                    anrCrashLog = "no anr crash log";
                }
            }
            if (!TextUtils.isEmpty(anrCrashLog)) {

                if (anrCrashLog.length() > maxLogLength) {
                    logBuilder.append("0@0@0@0@0@").append(anrCrashLog.substring(0, maxLogLength)).append("@xxx@xxx@xxx");
                } else {
                    logBuilder.append("0@0@0@0@0@").append(anrCrashLog).append("@xxx@xxx@xxx");
                }
            }
            logBuilder.append("\n>>>>>>>>>>>>>> SKIN LOG BUFFER >>>>>>>>>>>>>>\n").append(DebugLog.skinLogBuffer.toString());
            logSpare.put("SKIN LOG BUFFER", DebugLog.skinLogBuffer.toString());
        }
    }

    /**
     * Handles type 16 with FAQ id 73, 74 or 75. It joins the app, native and ANR crash logs into
     * one section that is truncated as a whole. Any exception is printed and skips the rest of
     * this section, including uploadLastCrash.
     */
    private void appendAppCrashLog(FaqItem faqItem, String anrLogPath) {
        if ((feedbackType == 16 && faqItem != null &&
                (faqItem.id == 73 ||
                        faqItem.id == 74 ||
                        faqItem.id == 75))) {
            //crash日志
            try {
                appCrashLogPath = CrashSession.getInstance().getReport();
                String appCrashLog;
                if (TextUtils.isEmpty(appCrashLogPath)) {
                    appCrashLog = "no app crash log file";
                } else {
                    appCrashLog = "**************app crash log******************\n" + FileUtils.fileToString(appCrashLogPath);
                    if (TextUtils.isEmpty(appCrashLog)) {
                        appCrashLog = "no app crash log";
                    }
                }
                // getNativeCrashLog and getAnrCrashLog also store their report paths in fields for
                // deleteLogFiles.
                appCrashLog = appCrashLog + "\n" + getNativeCrashLog() + "\n" + getAnrCrashLog();

                if (!TextUtils.isEmpty(appCrashLog)) {

                    if (appCrashLog.length() > maxLogLength) {
                        logBuilder.append("0@0@0@0@0@").append(appCrashLog.substring(0, maxLogLength)).append("@xxx@xxx@xxx");
                    } else {
                        logBuilder.append("0@0@0@0@0@").append(appCrashLog).append("@xxx@xxx@xxx");
                    }
                }

                ReporterInfo.getInstance().uploadLastCrash(anrLogPath);

            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * Reads the CrashInfo report. It returns "no native crash log file" when there is no path,
     * otherwise a header followed by the file's text.
     */
    private String getNativeCrashLog() {
        nativeCrashLogPath = CrashInfo.getInstance().getReport();
        String nativeCrashLog;
        if (TextUtils.isEmpty(nativeCrashLogPath)) {
            nativeCrashLog = "no native crash log file";
        } else {
            nativeCrashLog = "**************native crash log******************\n" + FileUtils.fileToString(nativeCrashLogPath);
            if (TextUtils.isEmpty(nativeCrashLog)) {
                nativeCrashLog = "no native crash log";
            }
        }
        return nativeCrashLog;
    }

    /**
     * Same pattern as getNativeCrashLog, using the ANRHandler report and storing its path in the
     * anrLogPath field.
     */
    private String getAnrCrashLog() {
        anrLogPath = ANRHandler.getInstance().getReport();
        String anrCrashLog;
        if (TextUtils.isEmpty(anrLogPath)) {
            anrCrashLog = "no anr crash log file";
        } else {
            anrCrashLog = "**************anr crash log******************\n" + FileUtils.fileToString(anrLogPath);
            if (TextUtils.isEmpty(anrCrashLog)) {
                anrCrashLog = "no anr crash log";
            }
        }
        return anrCrashLog;
    }

    /**
     * Type 12 appends the offline download output. Catching OutOfMemoryError as well lets a failed
     * concatenation of the large buffers skip this section instead of ending collection.
     */
    private void appendOfflineAndTrafficLog(Map<String, String> logSpare) {
        //取离线日志
        if (feedbackType == 12) {
            try {
                logBuilder.append(offlineDownloadLog)
                        .append(downloadLogBuffer.toString())
                        .append(localVideoScanLog);
                if (offlineDownloadLog != null) {
                    // The map entry joins the offline log and the buffer but leaves out
                    // localVideoScanLog.
                    logSpare.put("offline download log", offlineDownloadLog + downloadLogBuffer.toString());
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            } catch (OutOfMemoryError e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
        if (feedbackType == 22) {
            //流量纪录日志
            trafficInfo = DownloadDataProvider.getTrafficDetail("detail");
            logBuilder.append(trafficInfo);
            if (trafficInfo != null) {
                logSpare.put("traffic info", trafficInfo);
            }
        }
    }

    /**
     * Type 26 adds the danmaku log and then the same download text as type 12, but puts none of it
     * into logSpare.
     */
    private void appendDownloadLog() {
        if (feedbackType == 26) {
            logBuilder.append("****************** danmaku log ********************").append("\n");
            logBuilder.append(LogUploadUtil.getModuleLogSync("danmaku")).append("\n");
            logBuilder.append("****************** download log ********************").append("\n");
            try {
                logBuilder.append(offlineDownloadLog)
                        .append(downloadLogBuffer.toString())
                        .append(localVideoScanLog);

            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            } catch (OutOfMemoryError e) {
                ExceptionUtils.printStackTrace(e);
            }

        }
    }


    /**
     * Starts a new logBuilder, so the report returned for type 18 holds only a timestamp, the DLNA
     * file and whatever sections are appended after this point.
     */
    private void appendDlnaLog(Map<String, String> logSpare) {
        String dlnaLogPath = context.getFilesDir().getAbsolutePath() + "/app/dlna/dlna.txt";
        logBuilder = new StringBuilder();
        logBuilder.append("timestamp = ").append(System.currentTimeMillis()).append("\n").append("****************** dlna log ********************").append("\n").append(FileUtils.fileToString(dlnaLogPath)).append("\n");
        logSpare.put("dlna log", FileUtils.fileToString(dlnaLogPath));
    }

    /**
     * Queries the play-record module with action 105 and casts the result to a list without
     * checking it.
     */
    private List<ViewHistory> getViewHistory() {
        PlayRecordExBean playRecordExBean = PlayRecordExBean.obtain(105);
        playRecordExBean.mContext = context;
        return (List<ViewHistory>) ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(playRecordExBean);
    }


    /**
     * Asks the collection module for the local collection list, using an unchecked cast.
     */
    private List<QidanInfor> getCollectionList() {
        CollectionExBean collectionExBean = CollectionExBean.obtain(ICollectionAction.ACTION_COLLECTION_GET_LOCAL_COLLECTION);
        return (List<QidanInfor>) ModuleManager.getInstance().getCollectionModule().getDataFromModule(collectionExBean);
    }


    ///////////////////////////////////////////////////////////////////
    //                  Download Log Runnable start                  //
    ///////////////////////////////////////////////////////////////////

    private class DownloadLogRunnable implements Runnable {
        @Override
        public void run() {
            // With no context the task returns at once; nothing is filled and offlineDownloadLog
            // stays "noValue".
            if (FeedbackLogModel.this.context == null) return;

            try {
                // These paths are recorded so that deleteCacheFiles can remove the files after
                // reset.
                cacheFilePath = DownloadFeedbackHelper.getDownloadErrorCodePath(FeedbackLogModel.this.context);
                downloadFilePath = DownloadFeedbackHelper.getCubeErrorCodePath(FeedbackLogModel.this.context);
                offlineFilePath = DownloadFeedbackHelper.getDownloadLogPath(FeedbackLogModel.this.context);
                offlineDownloadLog = DownloadFeedbackHelper.getFeedbackInfo(FeedbackLogModel.this.context);
                // download log buffer append
                downloadLogBuffer.append("\n***local video file via scan config****\n");
                localVideoScanLog = DownloadFeedbackHelper.getFileDownloadLog();
                DownloadFeedbackHelper.scanDownloadConfig(
                        FeedbackLogModel.this.context,
                        new DownloadDataProvider.ScanCallback() {
                            @Override
                            public void onScanResult(List<DownloadObject> downloadlist) {
                                // For each object this writes seven comma-terminated fields and a
                                // newline, for example
                                // "name,size,dir,playRc,danmakuState,way,status,\n".
                                if (downloadlist != null && downloadlist.size() > 0) {
                                    List<String> datalist = new ArrayList<String>();
                                    for (DownloadObject obj : downloadlist) {
                                        downloadLogBuffer.append(obj.getFullName()).append(",");
                                        downloadLogBuffer.append(obj.getCompleteSize()).append(",");
                                        downloadLogBuffer.append(obj.getSaveDir()).append(",");
                                        downloadLogBuffer.append(obj.playRc).append(",");
                                        downloadLogBuffer.append(obj.danmakuStateOnAdd).append(",");//danmaku state
                                        downloadLogBuffer.append(obj.getDownWay()).append(",");
                                        downloadLogBuffer.append(obj.getStatus()).append(",");
                                        downloadLogBuffer.append("\n");
                                        datalist.add(obj.getSaveDir());
                                    }
                                    if (DebugLog.isDebug()) {
                                        DownloadFeedbackHelper.printHugeLog(downloadLogBuffer.toString());
                                    }
                                    // After the listing, the dm.log in each save directory is
                                    // appended if that file exists.
                                    for (String folder : datalist) {
                                        File item = new File(folder, "dm.log");
                                        if (item.exists()) {
                                            downloadLogBuffer.append(FileUtils.file2String(item));
                                            downloadLogBuffer.append("\n");
                                        }
                                    }
                                    downloadLogBuffer.append("\n");
                                }
                            }

                            @Override
                            public void onScanComplete() {

                            }
                        },
                        isGetTheDownloadLog);
            } catch (Exception ex) {
                ExceptionUtils.printStackTrace(ex);
                // The exception message becomes the offline log so that the failure shows in the
                // report; this may be null.
                FeedbackLogModel.this.offlineDownloadLog = ex.getMessage();
            }
            // Printing only happens in debug builds and does not change the collected text.
            if (!TextUtils.isEmpty(offlineDownloadLog) && DebugLog.isDebug()) {
                DownloadFeedbackHelper.printHugeLog(offlineDownloadLog);
            }
        }
    }

    private void prepareDownloadLog() {
        // Starts the task at most once per model, and only for types 12 and 26.
        if ((downloadLogTask == null) && this.isDownloadLogType(feedbackType)) {
            DebugLog.d("FeedbackLogModel", new Object[]{"prepareDownloadLog ", String.valueOf(isGetTheDownloadLog)});
            downloadLogTask = new DownloadLogRunnable();
            if (isGetTheDownloadLog) {
                downloadLogTask.run();
            } else {
                // Posted to the job queue, so the download fields fill in asynchronously after
                // this returns.
                JobManagerUtils.postRunnable(downloadLogTask, "FeedbackDetailFragment#initDownloadLog");
            }
        }
    }

    /**
     * Types 12 and 26 are the only ones whose sections use the download task's output.
     */
    private boolean isDownloadLogType(int feedbackType) {
        return feedbackType == 12 ||
                feedbackType == 26;
    }

    ///////////////////////////////////////////////////////////////////
    //                  Download Log Runnable end                    //
    ///////////////////////////////////////////////////////////////////

    public void reset() {
        // Assumes collectLog has already created logBuilder.
        logBuilder.setLength(0);
        trafficInfo = "";
        // File deletion runs on the job queue rather than on the caller's thread.
        JobManagerUtils.postRunnable(new DownloadCleanRunnable(), "DownloadCleanRunnable");
    }

    /**
     * Deletes the cache files and then the log files. An exception from the first call skips the
     * second.
     */
    private class DownloadCleanRunnable implements Runnable {
        @Override
        public void run() {
            try {
                deleteCacheFiles();
                deleteLogFiles();
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * Each non-empty path is deleted through FileUtils.deleteFile.
     */
    private void deleteCacheFiles() {
        if (!TextUtils.isEmpty(cacheFilePath)) FileUtils.deleteFile(new File(cacheFilePath));
        if (!TextUtils.isEmpty(downloadFilePath))
            FileUtils.deleteFile(new File(downloadFilePath));
        if (!TextUtils.isEmpty(offlineFilePath)) FileUtils.deleteFile(new File(offlineFilePath));
    }

    /**
     * The declared IOException is caught by DownloadCleanRunnable, not by its callers.
     */
    private void deleteLogFiles() throws IOException {
        if (!TextUtils.isEmpty(appCrashLogPath)) FileUtils.deleteFile(new File(appCrashLogPath));
        if (!TextUtils.isEmpty(mobilePlayLogPath))
            FileUtils.deleteFile(new File(mobilePlayLogPath));
        if (!TextUtils.isEmpty(nativeCrashLogPath))
            FileUtils.deleteFile(new File(nativeCrashLogPath));
        if (!TextUtils.isEmpty(anrLogPath)) FileUtils.deleteFile(new File(anrLogPath));
    }


}
