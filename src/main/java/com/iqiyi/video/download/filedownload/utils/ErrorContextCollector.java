/*
 * Gathers network details for a failed download as one JSON line. saveErrorContext chooses a path
 * by download type. Types of 1000 or more have the JSON built at once and attached to the download
 * object under "plugin", and a background write is also queued. Types listed in BIZ_ARRAY only
 * queue the write, and any other type records nothing. Both paths use
 * collectNetworkErrorContextSync, which resolves each URL's host to an IP and caches each
 * non-empty result in hostHashMap. ErrorContextRunnable then writes the line to filedownload.log
 * in the external log directory.
 */
package com.iqiyi.video.download.filedownload.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.path.DownloadPathManager;
import com.iqiyi.video.download.filedownload.pool.DownloadThreadPool;
import com.velreren.baselib.util.StringUtils2;
import com.velreren.baselib.net.NetworkInfoUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.io.FileUtils;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class ErrorContextCollector {


    /**
     * Host-to-IP cache shared by every call and by pool threads; only clearHostHashMap empties it,
     * so until then a host that has a cached IP is never pinged again.
     */
    private static volatile ConcurrentHashMap<String, String> hostHashMap = new ConcurrentHashMap<String, String>();

    private static final int BASE_PLUGIN_TYPE = 1000;
    /**
     * Size limit for filedownload.log: once the file reaches 500 KB, the next record replaces the
     * file's contents instead of being appended.
     */
    private static final long MAX_FILE_LENGTH = 500 * 1024L;
    private static final String TAG = "ErrorContextCollector";
    public final static String REGEX_IP = "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)";

    private static final  int [] BIZ_ARRAY = {4, 1, 3, 7, 9, 17, 18, 20, 21};

    public static void saveErrorContext(final Context context, FileDownloadObject fileDownloadObject){
        String errType = fileDownloadObject.getErrorCode();
        int type = fileDownloadObject.getDownloadConfig().type;
        final String groupId = fileDownloadObject.getId();
        final String originalUrl = fileDownloadObject.getDownloadUrl();
        final String filename = fileDownloadObject.getFileName();
        final long timestamp = System.currentTimeMillis();
        // The plugin rule is tested first, so a type of 1000 or more never reaches the BIZ_ARRAY
        // search.
        if(isPluginValid(filename,type,errType)){
            String contextNetworkErrorInfo = collectNetworkErrorContextSync(context, timestamp, filename, groupId, originalUrl, errType);
            // The synchronous pass fills the cache, so the queued runnable's second collection
            // finds those hosts there instead of pinging them again.
            fileDownloadObject.putHashMap("plugin", contextNetworkErrorInfo);
            DownloadThreadPool.DOWNLOAD_POOL.submit(new ErrorContextRunnable(context, timestamp, filename, groupId, originalUrl, errType), TAG);
        }else if(isOtherBizValid(filename,type,errType)){
            DownloadThreadPool.DOWNLOAD_POOL.submit(new ErrorContextRunnable(context, timestamp, filename, groupId, originalUrl, errType), TAG);
        }
    }

    /**
     * Shares the class lock with addHost, isContainsHost and getIp, so a clear cannot run in the
     * middle of one of those calls.
     */
    public static synchronized void clearHostHashMap(){
        try{
            hostHashMap.clear();
        }catch (Exception e){
            DlException.printStackTrace(e);
        }
    }

    /**
     * 插件异常上报规则：只搜集type >= 1000的插件。
     */
    private static boolean isPluginValid(String filename, int type, String errType){
        // Only the type decides; the file name and the error code are not consulted.
        return type >= BASE_PLUGIN_TYPE;
    }

    /**
     * 其他业务包异常上报规则：type 在 BIZ_ARRAY 中
     */
    private static boolean isOtherBizValid(String filename, int type, String errType){
        boolean ret = false;
        // Linear search of the listed types: type 7 gives true, type 5 gives false.
        for(int item : BIZ_ARRAY){
            if(item == type) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    private static class ErrorContextRunnable implements Runnable{
        private Context context;
        private String originalUrl;
        private String downloadUrl;
        private long timestamp;

        private String filename;
        private String errorCode;

        public ErrorContextRunnable(Context context, long timestamp, String filename, String groupId, String originalUrl, String errorCode) {
            this.context = context;
            // The group id goes into originalUrl and the original URL into downloadUrl; run passes
            // them in that order, which matches the argument order of the synchronous call in
            // saveErrorContext.
            this.originalUrl = groupId;
            this.downloadUrl = originalUrl;
            this.filename = filename;
            this.timestamp = timestamp;
            this.errorCode = errorCode;
        }

        @Override
        public void run(){
            String errStr = collectNetworkErrorContextSync(context, timestamp, filename, originalUrl, downloadUrl, errorCode);
            String path = DownloadPathManager.getExternalFilesDir(context, "log");
            // The file name is joined to the directory without a separator, so the returned path
            // must end with one.
            String saveFileNmae = path + "filedownload.log";

            StringBuilder sb = new StringBuilder(errStr);
            sb.append("\n");
            String contextNetworkErrorInfo = sb.toString();


            DlLog.log(TAG, "contextNetworkErrorInfo:", contextNetworkErrorInfo);
            DlLog.log(TAG, "savePath:", saveFileNmae);
            //将信息写入文件
            File errorInfoFile = new File(saveFileNmae);

            DlLog.log(TAG, "errorInfoFile.length():" + errorInfoFile.length());
            // A file of 500 KB or more is overwritten (append false) and restarts with this single
            // line; a missing file has length 0 and takes the append branch.
            if(errorInfoFile.exists() && errorInfoFile.length() >= MAX_FILE_LENGTH){
                DlLog.log(TAG, saveFileNmae, " exceed 500KB,rewrite to file");
                FileUtils.string2File(sb.toString(), saveFileNmae, false);
            }else{
                DlLog.log(TAG, saveFileNmae, " not exceed 500KB,append to file");
                FileUtils.string2File(sb.toString(), saveFileNmae, true);
            }
        }
    }

    /**
     * Builds the JSON: the time as yyyy-MM-dd HH:mm, the name, the error code, the network type,
     * both URLs, and an IP for each URL whose host is non-empty.
     */
    private static String collectNetworkErrorContextSync(Context context, long timestamp, String filename, String originalUrl, String downloadUrl, String errorCode){
        String ip;
        JSONObject networkObject = new JSONObject();
        try{
            networkObject.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timestamp));
            networkObject.put("name", filename);
            networkObject.put("errCode", errorCode);
            networkObject.put("net", NetworkInfoUtils.getNetworkType(context));
            networkObject.put("orignalUrl", originalUrl);
            String origDomain = StringUtils2.getHost(originalUrl);
            // Lookup order: the host itself if it is an IPv4 literal, then the cache, then a ping
            // whose reply is parsed for an address.
            if(!TextUtils.isEmpty(origDomain)){
                if(isIP(origDomain)){
                    DlLog.log(TAG, "get original ip from host:", origDomain);
                    ip = origDomain;
                }else if(isContainsHost(origDomain)){
                    ip = getIp(origDomain);
                    DlLog.log(TAG, "get original ip from cache:", ip);
                }else{
                    // The ping runs on the calling thread; on the plugin path, that is the thread
                    // that called saveErrorContext.
                    ip = FileDownloadHelper.getIpAddressFromPingResult(FileDownloadHelper.ping(origDomain));
                    DlLog.log(TAG, "get original ip from ping:", ip);
                }

                if(!TextUtils.isEmpty(ip)){
                    networkObject.put("originalIp", ip);
                    // Cache hits and IP literals are written back as well, so a literal host is
                    // stored as a key that maps to itself.
                    addHost(origDomain, ip);
                }
            }

            networkObject.put("downloadUrl", downloadUrl);
            String downDomain = StringUtils2.getHost(downloadUrl);
            if(!TextUtils.isEmpty(downDomain)){
                if(isIP(downDomain)){
                    DlLog.log(TAG, "get download ip from host:", downDomain);
                    ip = downDomain;
                }else if(isContainsHost(downDomain)){
                    ip = getIp(downDomain);
                    DlLog.log(TAG, "get download ip from cache:", ip);
                }else{
                    ip = FileDownloadHelper.getIpAddressFromPingResult(FileDownloadHelper.ping(downDomain));
                    DlLog.log(TAG, "get download ip from ping:", ip);
                }

                if(!TextUtils.isEmpty(ip)){
                    networkObject.put("downloadIp", ip);
                    addHost(downDomain, ip);
                }
            }
        }catch (JSONException e){
            // A JSONException stops collection early, but the fields added before it are still
            // returned.
            e.printStackTrace();
        }

        DlLog.log(TAG, "network erro context:", networkObject.toString());

        return networkObject.toString();
    }

    private static synchronized void addHost(String host, String ip){
        hostHashMap.put(host, ip);
    }

    private static synchronized boolean isContainsHost(String host){
        return hostHashMap.containsKey(host);
    }

    private static synchronized String getIp(String host){
        return hostHashMap.get(host);
    }

    /**
     * 检查字符串是否是IP格式
     *
     * @param value 字符串
     * @return 是否为IP
     */
    public static boolean isIP(CharSequence value) {
        return isMatch(REGEX_IP, value);
    }

    /**
     * 给定的字符串是否匹配给定的正则表达式
     *
     * @param regex 正则表达式字符串
     * @param input 要匹配的字符串
     * @return 如果匹配则返回true，否则false
     */
    public static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
