/*
 * Gathers diagnostic text for a feedback report by querying other app modules through the module
 * registry, reading log files and key-value stores, and formatting the results into labelled
 * sections. buildFullLog is the main entry point: it joins device info, player, network, passport,
 * message and view-history output, then passes the whole text to appendLogBuffers.
 * appendLogBuffers puts device info in front again and adds the in-memory debug buffers. The other
 * public getters each fetch a single log source, do not depend on one another and keep no state
 * between calls.
 */
package com.velreren.feedback.config;

import android.content.Context;
import android.os.Build;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.baselib.util.app.VersionUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.video.pay.thirdparty.bean.PayExBean;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.io.sp.SPBigStringFileFactory;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import org.velreren.video.module.action.passport.IPassportAction;
import org.velreren.video.module.action.passport.IPassportPrivateAciton;
import org.velreren.video.module.action.pay.IPayAction;
import org.velreren.video.module.action.player.IPlayerAction;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.ViewHistory;

public class FeedbackLogCollector {
    /**
     * Builds the section text first so it can be passed to appendLogBuffers; the returned string
     * is that text followed by appendLogBuffers' output, which holds a second copy of it between
     * the feedback-log and log-buffer markers.
     */
    public static String buildFullLog(Context context) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("IfaceIP: " + URLConstants.getIfaceHost()).append("\n");
        strBuilder.append("Iface2IP: " + URLConstants.getIface2Host()).append("\n");
        strBuilder.append("\n");
        strBuilder.append(getDeviceInfo(context)).append("\n");
        strBuilder.append("\n");
        strBuilder.append(getMobilePlayLog(context)).append("\n");
        strBuilder.append("***************mcto  player  log *************").append("\n");
        strBuilder.append(getPlayerLog()).append("\n");
        strBuilder.append("\n");
        strBuilder.append("***************Network  error  log *************").append("\n");
        strBuilder.append("***************Network  error  log *************").append("\n");
        strBuilder.append(getClientLog(context)).append("\n");
        strBuilder.append("\n");
        strBuilder.append("****************passport net log******************").append("\n");
        strBuilder.append(FeedbackLogCollector.getPassportNetLog()).append("\n");
        strBuilder.append("\n");
        strBuilder.append("****************message log******************").append("\n");
        strBuilder.append(FeedbackLogCollector.getPushImLogs()).append("\n");
        strBuilder.append("\n");
        // The view-history list is appended through its toString form, so entries appear in the
        // list's element representation, and a null result appears as the text null.
        strBuilder.append("************view history***************\n\n").append(getViewHistory(context));
        String desc = strBuilder.toString();
        return desc + appendLogBuffers(context, desc);
    }

    /**
     * Requests play records from the play-record module with action code 105 and casts the untyped
     * result to a list; a reply that is not a List fails with ClassCastException.
     */
    private static List<ViewHistory> getViewHistory(Context context) {
        PlayRecordExBean bean = PlayRecordExBean.obtain(105);
        bean.mContext = context;
        return (List<ViewHistory>) ModuleManager.getInstance().getPlayRecordModule().getDataFromModule(bean);
    }


    /**
     * Combines a timestamp, the player core config, two codec strings stored under fixed keys in
     * the big-string store (empty when absent) and the contents of the mobile play log file under
     * the app files directory.
     */
    private static String getMobilePlayLog(Context context) {
        String playerConfig = getPlayerConfigLog();
        String codecInfo = SPBigStringFileFactory.getInstance(context).getKeySync("codec_info_sp_key", "");
        String vCtrlCodec = SPBigStringFileFactory.getInstance(context).getKeySync("v_ctrl_codec", "");
        String netPlayLogPath = context.getFilesDir().getAbsolutePath() + "/app/player/mobileplay/mobilePlay.txt";
        StringBuilder builder = new StringBuilder();
        builder.append("timestamp = ").append(System.currentTimeMillis()).append("\n").
                append(playerConfig).append("\n").append(codecInfo).append("\n").
                append(vCtrlCodec).append("\n").
                append("****************** mobile net play log ********************").append("\n").
                append(FileUtils.fileToString(netPlayLogPath)).append("\n");
        return builder.toString();
    }


    /**
     * 获取机器信息，包含ＱＹＩＤ等
     *
     * @return JSONObject
     */
    public static JSONObject getDeviceInfo(Context context) {
        // A JSONException stops filling at that key, and the partly filled object is still
        // returned, so callers always get a JSONObject.
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            deviceInfo.put("os", Build.VERSION.RELEASE);
            deviceInfo.put("app_v", VersionUtils.getAppVersion(context));
            deviceInfo.put("channel", AppConstants.param_mkey_phone);
            deviceInfo.put("qyid", QyContext.getQiyiId(context));
            ICommunication bi = ModuleManager.getInstance().getPassportModule();
            UserInfo userInfo = (UserInfo) bi.getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_USERINFO));
            // The uid is the login response's user id only when the passport module reports a
            // logged-in user; otherwise it is an empty string.
            deviceInfo.put("uid", (Boolean) bi.getDataFromModule(PassportExBean.obtain(IPassportAction.ACTION_PASSPORT_GET_ISLOGIN))
                    ? userInfo.getLoginResponse().getUserId() : "");
            // Stores the current date-time string formatted by FeedbackUtils in the default
            // locale.
            deviceInfo.put("ticket", FeedbackUtils.getCurrentDateTime());
            deviceInfo.put("aqyid", QyContext.getAQyId(context));
        } catch (JSONException e) {
            ExceptionUtils.printStackTrace(e);
        }

        return deviceInfo;
    }

    /**
     * Puts the device info JSON first, then wraps the given feedback text and the general and
     * player DebugLog buffers in marker lines; the buffers are read at call time, so the output
     * reflects whatever they hold then.
     */
    public static String appendLogBuffers(Context context, String feedback) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(getDeviceInfo(context).toString()).append("\n").
                append(">>>>>>>>>>>feedback log>>>>>>>>>>>>>").append("\n").
                append(feedback).append("\n").
                append(">>>>>>>>>>>>log buffer>>>>>>>>>>>>>>").append("\n").
                append(DebugLog.logBuffer.toString()).append("\n").
                append(">>>>>>>>>>>>player log buffer>>>>>>>>>>>>>>").append("\n").
                append(DebugLog.playerBuffer.toString());
        return logBuilder.toString();
    }

    /**
     * Performs a blocking name lookup for the given host and returns its textual address, or an
     * empty string for an unknown host; on Android this network call must not run on the main
     * thread.
     */
    public static String resolveHostAddress(String url) {
        String ip = "";
        try {
            InetAddress address = InetAddress.getByName(url);
            ip = address.getHostAddress();
        } catch (UnknownHostException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return ip;
    }

    /**
     * 获取网络错误日志
     */
    public static String getClientLog(Context ctx) {
        // Asks the client module for its network error log with action code 197; the reply is cast
        // to String, so any other type throws.
        ClientExBean bean = new ClientExBean(197);
        bean.mContext = ctx;
        return (String) ModuleManager.getInstance().getClientModule().getDataFromModule(bean);
    }

    /**
     * 获取视频播放后台日志
     */
    public static String getPlayerLog() {
        Object result = ModuleManager.getInstance().getPlayerModule().
                getDataFromModule(PlayerExBean.obtain(IPlayerAction.ACTION_GET_MCTO_PLAYER_LOG));
        // A reply that is not a String, including null, yields an empty string instead of an
        // exception.
        return result instanceof String ? (String) result : "";
    }

    /**
     * 获取视频播放配置信息
     */
    public static String getPlayerConfigLog() {
        PlayerExBean bean = PlayerExBean.obtain(IPlayerAction.ACTION_GET_PLAYER_CORE_INFO);
        Object result = ModuleManager.getInstance().getPlayerModule().getDataFromModule(bean);
        // Uses the same empty-string fallback as getPlayerLog, but with the player core info
        // action.
        return result instanceof String ? (String) result : "";
    }

    public static String getCutVideoLog() {
        // Reads the application context directly, so it must already be set; the section header is
        // appended after the file content, not before it.
        File cutVideoLog = new File(QyContext.sAppContext.getFilesDir(), "/app/player/cutvideo/log.txt");
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtils.file2String(cutVideoLog)).append("\n")
                .append("****************** cut video log ********************").append("\n");
        return sb.toString();
    }

    /**
     * 获取Paopao publisher 相关日志
     */
    public static String getShortVideoLogs() {
        // Returns empty when there is no application context, because all three files live in its
        // external cache directory.
        if (QyContext.sAppContext == null) {
            return "";
        }
        File publishFile = new File(QyContext.sAppContext.getExternalCacheDir(), "paopao_publisher_log");
        File workflowLog = new File(QyContext.sAppContext.getExternalCacheDir(), "workflow_log.txt");
        File shortVideoLog = new File(QyContext.sAppContext.getExternalCacheDir(), "shortvideo.log");
        String publisherLog = FileUtils.file2String(publishFile, null);
        String workflowString = FileUtils.file2String(workflowLog, null);
        String shortVideoString = FileUtils.file2String(shortVideoLog, null);

        // The publisher log comes first without a marker, then the workflow and short-video logs,
        // each between start and end marker lines.
        StringBuilder logResult = new StringBuilder().append(publisherLog)
                .append("\n>>>>>>>>>>>>>>>>>>>>workflow_log*********************\n")
                .append(workflowString)
                .append("\n********************workflow_log<<<<<<<<<<<<<<<<<<<<<\n")
                .append("\n********************shortVideo_log_begin<<<<<<<<<<<<<<<<<<<<<\n")
                .append(shortVideoString)
                .append("\n********************shortVideo_log_end<<<<<<<<<<<<<<<<<<<<<\n");
        return logResult.toString();
    }

    /**
     * 获取push / im 日志
     */
    public static String getPushImLogs() {
        if (QyContext.sAppContext == null) {
            return "";
        }
        // Uses the same layout as getShortVideoLogs with two files: the push log first without a
        // marker, then the IM log between start and end markers.
        File publishFile = new File(QyContext.sAppContext.getExternalCacheDir(), "push_feedback_log");
        File workflowLog = new File(QyContext.sAppContext.getExternalCacheDir(), "im_feedback_log");
        String publisherLog = FileUtils.file2String(publishFile, null);
        String workflowString = FileUtils.file2String(workflowLog, null);

        StringBuilder logResult = new StringBuilder().append(publisherLog)
                .append("\n>>>>>>>>>>>>>>>>>>>>im_feedback_log_start*********************\n")
                .append(workflowString)
                .append("\n>>>>>>>>>>>>>>>>>>>>im_feedback_log_end*********************\n");
        return logResult.toString();
    }

    public static String getPassportNetLog() {
        PassportExBean bean = PassportExBean.obtain(IPassportPrivateAciton.ACTION_GET_LOG_QUEUE);
        // The reply is cast to LinkedList; each entry is followed by a blank line, and a null or
        // empty queue gives an empty string.
        LinkedList<String> logs = (LinkedList<String>) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        StringBuilder result = new StringBuilder();
        if (logs != null && logs.size() != 0) {
            for (String log : logs) {
                result.append(log).append("\n\n");
            }
        }
        return result.toString();
    }

    public static String getPayLog() {
        // Returns the pay module's log string unchanged; a non-String reply throws
        // ClassCastException, and null is returned as null.
        return (String) ModuleManager.getInstance().getPayModule().getDataFromModule(PayExBean.obtain(IPayAction.ACTION_TO_GET_LOG));
    }
}
