/*
 * Downloads a task's file over HttpURLConnection into its downloading path, resuming from the
 * bytes already on disk with a Range header; it also fetches a URL as bytes, as a ranged stream,
 * or just its length. downloadFile sends the request, maps the response code to an error code on
 * the task and an int result, and for 200 or 206 hands the open connection to
 * downloadFileByUrlConnection. That method streams the body into the file and reports progress
 * through the callback. Redirects and 416 responses re-enter downloadFile recursively, counted in
 * recursiveTime across the whole instance and capped by MAX_RECURSIVE_TIMES. The volatile
 * isRunning flag, cleared through setRunning, stops the copy loop between reads, and the statistic
 * helpers record timing and redirect data on FileDownloadObject tasks.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.velreren.baselib.sysinfo.UserAgentUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.velreren.net.toolbox.HostSetting;

import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.FollowUpBean;
import org.velreren.video.module.download.exbean.XTaskBean;

public class UrlConnectionFileDownload<B extends XTaskBean> implements IFileDownloadInterface<B> {
    private static final String TAG = "CdnDownloadFileTask_UrlConnection";
    /**
     * Volatile so that a setRunning(false) from another thread is seen by the copy loop, which
     * checks it before each read; it starts true and nothing here sets it back after a stop.
     */
    private volatile boolean isRunning = true;
    private Context mContext;
    private static final int MAX_RECURSIVE_TIMES = 20;
    private static final int DOWNLOAD_BUFFER_SIZE = 16 * 1024;
    /**
     * Set at the start of every downloadFile call, including recursive ones, and used only for the
     * elapsed-time figures in log lines.
     */
    private long startTime = 0;
    /**
     * Cleared after its first use, so only the first read of the first body this instance
     * downloads forces a progress callback; later bodies wait for callbackInterval.
     */
    private boolean isFirstCallback=true;
    /**
     * Counts redirects and 416 retries for this instance; it is never reset here, so the cap of 20
     * applies across all downloadFile calls made on the same object.
     */
    private int recursiveTime=0;

    public UrlConnectionFileDownload(Context context) {
        mContext = context;
    }

    @Override
    public int downloadFile(B task, long callbackInterval, DownloadProgressCallback<B> callback) {

        startTime = System.currentTimeMillis();
        URL url;
        try {
            // The task URL is passed through HostSetting.map before parsing; a parse failure
            // stores error code 10006 and returns 1001 without opening a connection.
            url = new URL(HostSetting.map(task.getDownloadUrl()));
        } catch (MalformedURLException e) {
            task.setErrorCode("10006");
            return 1001;
        }

        int resultCode;
        File saveFile = new File(task.getDownloadingPath());
        // The length of the downloading file sets the resume point; a missing file has length 0,
        // so the request then asks for the whole body.
        long downloadFileSize = saveFile.length();

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", UserAgentUtils.getUserAgent());
            // resume from what is already on disk
            String range = "bytes=" + downloadFileSize + "-";
            // Example: 1000 bytes on disk gives Range bytes=1000-, so a server that honours it
            // answers 206 with the rest of the file.
            conn.addRequestProperty("Range", range);

            conn.addRequestProperty("qyid", UserAgentUtils.getQyid(mContext));
            conn.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(mContext));

            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Redirects are not followed by the connection, so each hop can be counted, capped and
            // recorded in the switch below.
            conn.setInstanceFollowRedirects(false);

            DlLog.log(TAG, "[", task.getFileName(), "]", " construct http header(+"
                    + (System.currentTimeMillis() - startTime), ")");
            // getResponseCode performs the request; connection, timeout and TLS failures surface
            // here as the exceptions handled at the end of the method.
            int responseCode = conn.getResponseCode();
            DlLog.log(TAG, "[", task.getFileName(), "]", " download url:", url);
            DlLog.log(TAG, "[", task.getFileName(), "]", " filepath:", task.getDownloadPath());
            DlLog.log(TAG, "[", task.getFileName(), "]", " response code:", responseCode);
            DlLog.log(TAG, "[", task.getFileName(), "]", " http response(+"
                    + (System.currentTimeMillis() - startTime), ")");
            switch (responseCode) {
            // -1 means the response could not be read as valid HTTP; it is reported as 10020 with
            // result 1003, like a 408.
            case -1:
                DlLog.log(TAG, task.getFileName(), " download file return code:" + responseCode);
                task.setErrorCode("10020");
                resultCode = 1003;
                break;
            case 200:
                // The server sends the whole file, so the part already on disk is dropped.
                if (downloadFileSize > 0) {
                    FileDownloadHelper.clearDownloadFile(saveFile);
                }
            // A 200 falls through into this case after the partial file is cleared, so both codes
            // use the same copy path. For a 206 the stored Content-Length is the remaining length,
            // which the copy adds to the bytes on disk; a missing or non-numeric header stores -1.
            case 206:
                task.setFileSize(getContentLengthLong(conn));
                statisticConnectTime(task);
                resultCode = downloadFileByUrlConnection(conn, task, callbackInterval, callback);
                break;
            case 302:
            case 301:
            case 303:
            case 307:
            case 308:

                // All five redirect codes are handled the same way, although the log line names
                // only 302.
                DlLog.log(TAG, "[", task.getFileName(), "]", " download file return code:302");
                // A missing or empty Location fails with 10014 and result 1002, with the current
                // count still recorded.
                String newUrl = conn.getHeaderField("Location");
                if (!TextUtils.isEmpty(newUrl)) {
                    // The cap is checked before counting, so with recursiveTime at 20 the next
                    // redirect stops with 10013 and returns 1002 at once; the finally block still
                    // disconnects.
                    if (recursiveTime >= MAX_RECURSIVE_TIMES) {
                        DlLog.log(TAG, "[", task.getFileName(), "]", " download file 302 redirect exceed max times");
                        task.setErrorCode("10013");
                        statisticRedirectNum(task,recursiveTime);
                        return 1002;
                    }
                    // Location is resolved against the current URL, so a relative value such as
                    // /a/b keeps the current scheme and host. The task's URL is replaced, so the
                    // recursive call and the redirect record both use the new target.
                    task.setDownloadUrl(new URL(url, newUrl).toString());
                    recursiveTime ++;
                    statisticRedirectNum(task,recursiveTime);
                    statisticRedirectTimeAndNum(task,recursiveTime);
                    DlLog.log(TAG, "[", task.getFileName(), "]", " recursive time:",recursiveTime);
                    // The recursive call opens its own connection, and its result becomes this
                    // call's result; this connection is disconnected only after it returns.
                    resultCode = downloadFile(task, callbackInterval, callback);
                } else {
                    task.setErrorCode("10014");
                    statisticRedirectNum(task,recursiveTime);
                    resultCode = 1002;
                }
                break;
            case 408:
                DlLog.log(TAG, task.getFileName(), " download file return code:" + responseCode);
                task.setErrorCode("10021");
                resultCode = 1003;
                break;
            case 416:
                DlLog.log(TAG, task.getFileName(), " download file return code:" + responseCode);
                task.setErrorCode("10015");
                // The partial file is discarded and the progress zeroed, so the retry sends
                // bytes=0-. Retries share the counter used for redirects and return 1001 once it
                // reaches the cap.
                task.setCompleteSize(0);
                FileDownloadHelper.clearDownloadFile(saveFile);
                if (recursiveTime >= MAX_RECURSIVE_TIMES) {
                    DlLog.log(TAG, task.getFileName(), " download file 416 exceed max times");
                    resultCode= 1001;
                } else {
                    recursiveTime++;
                    DlLog.log(TAG, task.getFileName(), " recursive time: = ",  recursiveTime);
                    resultCode = downloadFile(task, callbackInterval, callback);
                }
                break;
            default:
                // Any other status, such as 404, is recorded as 10016-404 with result 1001.
                task.setErrorCode("10016-"+ responseCode);
                resultCode= 1001;
                break;
            }
        } catch (SocketTimeoutException e) {
            DlLog.log(TAG, task.getFileName(), " get response code failed for:", e.getMessage());
            task.setErrorCode("10010");
            task.setErrorInfo(e.getMessage());
            resultCode = 1003;
        } catch (SocketException e) {
            DlLog.log(TAG, task.getFileName(), " get response code failed for:", e.getMessage());
            task.setErrorCode("10019");
            task.setErrorInfo(e.getMessage());
            resultCode = 1003;
        } catch (SSLException e) {
            DlLog.log(TAG, task.getFileName(), " get response code failed for:", e.getMessage());
            task.setErrorCode("10012");
            task.setErrorInfo(e.getMessage());
            resultCode = 1004;
        } catch (IOException e) {
            DlLog.log(TAG, task.getFileName(), " get response code failed for:", e.getMessage());
            task.setErrorCode("10007");
            task.setErrorInfo(e.getMessage());
            resultCode = 1002;
        } catch (Exception e) {
            DlLog.log(TAG, task.getFileName(), " get response code failed for:", e.getMessage());
            task.setErrorCode("10022");
            task.setErrorInfo(e.getMessage());
            resultCode = 1001;
        } finally {
            // Disconnecting here releases the connection on every path, including after a
            // recursive call or a finished copy.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return resultCode;
    }

    /**
     * Stores, through setRedirectTime, the time from the task's recorded download start until a
     * 200 or 206 response arrived.
     */
    private void statisticConnectTime(B task) {
        if (task instanceof FileDownloadObject) {
            long startConnectTime = ((FileDownloadObject) task)
                    .getDownloadStartTime();
            long endConnectTime = System.currentTimeMillis();
            long connectTime = endConnectTime - startConnectTime;
            ((FileDownloadObject) task).setRedirectTime(connectTime);
            DlLog.log(TAG, "[", task.getFileName(), "]", " connect time:", connectTime, " ms");
        }
    }

    /**
     * Called on each redirect, on reaching the cap and on a missing Location, so the task always
     * holds the latest hop count.
     */
    private void statisticRedirectNum(B task,int redirectNum) {
        if (task instanceof FileDownloadObject) {
            ((FileDownloadObject) task)
                    .setRedirectNum(redirectNum);
            DlLog.log(TAG, "[", task.getFileName(), "]", " redirect num:", redirectNum);
        }
    }

    /**
     * Long.parseLong throws NumberFormatException for a null header as well as for non-numeric
     * text, so a missing Content-Length also yields -1.
     */
    private long getContentLengthLong(HttpURLConnection conn) {
        try {
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Reads the whole body into memory, following redirects automatically and adding the traffic
     * parameters header through FileDownloadHelper. It returns null for a malformed URL, for any
     * status other than 200 or 206, or after a printed IOException.
     */
    @Override
    public byte[] getByteStream(String urlStr) {
        URL url = null;
        byte[] data = null;
        try {
            url = new URL(urlStr);

        } catch (MalformedURLException e) {

            return data;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", UserAgentUtils.getUserAgent());

            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);

            conn.addRequestProperty("qyid", UserAgentUtils.getQyid(mContext));
            conn.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(mContext));
            FileDownloadHelper.addTrafficParamsToHeader(mContext, conn);

            int responseCode = conn.getResponseCode();
            DlLog.log(TAG, "get byte stream,url:", urlStr);
            DlLog.log(TAG, "get byte stream,response code:", responseCode);
            switch (responseCode) {
            case 200:
            case 206:
                InputStream is = conn.getInputStream();
                data = FileDownloadHelper.inputStrem2Byte(is);
                // The finally block disconnects only after the bytes have been read, so the
                // returned array is complete.
                return data;
            default:
                break;
            }
        } catch (IOException e) {
            DlException.printStackTrace(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Unlike the other requests, exceptions from opening or sending the request reach the caller.
     * On 200 or 206 the connection stays open and the returned stream belongs to the caller, who
     * must close it; other statuses disconnect and return null, as does a malformed URL.
     */
    @Override
    public InputStream getInputStream(String urlStr, long start, long end) throws Exception {
        InputStream is = null;
        URL url = null;
        try {
            url = new URL(urlStr);

        } catch (MalformedURLException e) {
            return is;
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.addRequestProperty("Connection", "Keep-Alive");

        // Example: start 100 and end 199 give bytes=100-199; an end of -1 or not above start gives
        // bytes=100-. With start -1 the header is sent with an empty value.
        StringBuilder range = new StringBuilder();
        if (start != -1) {
            range.append("bytes=" + start + "-");
            if (end != -1 && end > start) {
                range.append(end);
            }
        }
        conn.addRequestProperty("Range", range.toString());

        conn.setRequestProperty("User-Agent", UserAgentUtils.getUserAgent());

        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(true);

        conn.addRequestProperty("qyid", UserAgentUtils.getQyid(mContext));
        conn.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(mContext));
        FileDownloadHelper.addTrafficParamsToHeader(mContext, conn);

        int responseCode = conn.getResponseCode();
        DlLog.log(TAG, "connection url:", urlStr);
        DlLog.log(TAG, "response code:", responseCode);
        switch (responseCode) {
        case 200:
        case 206:
            is = conn.getInputStream();
            break;
        default:
            is = null;
            conn.disconnect();
            break;
        }
        return is;
    }

    /**
     * Returns the body length from a full GET with redirects followed; getContentLength yields an
     * int, -1 when the header is absent. Any failure, including the caught StackOverflowError and
     * OutOfMemoryError, also returns -1.
     */
    @Override
    public long getFileSize(String urlStr) {
        URL url = null;
        try {
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            return -1;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", UserAgentUtils.getUserAgent());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.addRequestProperty("qyid", UserAgentUtils.getQyid(mContext));
            conn.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(mContext));
            FileDownloadHelper.addTrafficParamsToHeader(mContext, conn);

            int responseCode = conn.getResponseCode();
            DlLog.log(TAG, "get file size,url:", urlStr);
            DlLog.log(TAG, "get file size,response code:", responseCode);

            switch (responseCode) {
            case 200:
            case 206:
                return conn.getContentLength();
            default:
                return -1;
            }
        } catch (IOException e) {
            DlException.printStackTrace(e);
            return -1;
        } catch (StackOverflowError e) {
            DlException.printStackTrace(e);
            return -1;
        } catch (OutOfMemoryError e) {
            DlException.printStackTrace(e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    /**
     * Copies the body of a connection that already answered into the downloading file, appending
     * after the existing bytes, and returns 1000 on success. The error code is cleared first, so
     * any code left afterwards comes from this copy.
     */
    @SuppressWarnings("resource")
    private int downloadFileByUrlConnection(HttpURLConnection urlConn, B task, long callbackInterval, DownloadProgressCallback<B> callback) {
        InputStream in = null;
        FileOutputStream out = null;
        BufferedInputStream bis = null;

        int result = 1000;
        task.setErrorCode("");

        try {
            // The task keeps the URL the body actually came from, which after manual redirects is
            // the last hop.
            if (urlConn.getURL() != null) {
                task.setDownloadUrl(urlConn.getURL().toString());
                DlLog.log(TAG, "[", task.getFileName(), "]", " connection URL = " + urlConn.getURL().toString());
            }
            in = urlConn.getInputStream();
            if (in == null) {
                DlLog.log(TAG, task.getFileName(), " input stream is null");
                task.setErrorCode("10005");
                return 1002;
            }

            int length = -1;
            byte[] buf = new byte[DOWNLOAD_BUFFER_SIZE];
            // This is the Content-Length stored by downloadFile, which for a 206 is only the
            // remaining part.
            long contentLength = task.getFileSzie();
            File saveFile = new File(task.getDownloadingPath());
            long completeSize = saveFile.length();
            DlLog.log(TAG, "[", task.getFileName(), "]", " content length:", contentLength);
            DlLog.log(TAG, "[", task.getFileName(), "]", " complete size:", completeSize);
            if (contentLength <= 0) {
                DlLog.e(TAG, task.getFileName(), " error content length:", contentLength);
            } else {
                if (completeSize < 0) {
                    completeSize = 0;
                }
                // Example: 1000 bytes already on disk and a 206 with Content-Length 4000 give a
                // total of 5000, stored as the file size. After a 200 the file was cleared, so the
                // total equals Content-Length.
                long newFilesize = contentLength + completeSize;
                if (newFilesize > 0 && newFilesize != task.getFileSzie()) {
                    DlLog.log(TAG, task.getFileName(), " update total size:", newFilesize);
                    task.setFileSize(newFilesize);
                }
            }

            bis = new BufferedInputStream(in);
            // Append mode keeps the new bytes after those already on disk.
            out = new FileOutputStream(saveFile, true);
            int offset = 0;
            // stays false when the loop is left because the task was stopped
            boolean readComplete = false;

            long start = System.currentTimeMillis();
            long lastCompleteSize = completeSize;
            DlLog.log(TAG, "[", task.getFileName(), "]", " get input stream(+"
                    + (System.currentTimeMillis() - startTime), ")");
            // readComplete is set true before each read and false again after a read that returned
            // data. It ends true only at end of input; a stop between reads, or before the first
            // read, leaves it false.
            while (isRunning()) {
                readComplete = true;
                long now = System.currentTimeMillis();

                length = bis.read(buf, offset, DOWNLOAD_BUFFER_SIZE - offset);
                if (length == -1) {
                    break;
                }
                readComplete = false;
                completeSize += length;

                long cost = now - start;
                // The first read forces a report; after that, a report happens once at least
                // callbackInterval ms have passed since the last one, timed from before the read.
                if (cost >= callbackInterval || isFirstCallback) {
                    if(isFirstCallback)
                    {
                        isFirstCallback = false;
                        DlLog.log(TAG, "[", task.getFileName(), "]", " first callback(+"
                                + (System.currentTimeMillis() - startTime), ")");
                    }
                    long speed = 0;
                    long readInterval = now - start;
                    long blockLength = completeSize - lastCompleteSize;
                    if (readInterval != 0) {
                        // Speed is in bytes per second, with the integer division done first:
                        // 50000 bytes over 500 ms gives 100 * 1000 = 100000, while 999 bytes over
                        // 1000 ms gives 0.
                        speed = (blockLength / readInterval) * 1000;
                    }
                    start = now;
                    lastCompleteSize = completeSize;

                    task.setSpeed(speed);
                    task.setCompleteSize(completeSize);
                    if (callback != null) {
                        callback.onDataChanged(task);
                    }
                }

                // Data gathers in buf until it is exactly full, then goes out as one 16 KB block.
                // Example: reads of 10000 and then 6384 bytes leave offset at 10000, then fill the
                // buffer, write it and reset offset to 0; each read asks only for the room left.
                if (length + offset < DOWNLOAD_BUFFER_SIZE) {
                    offset += length;
                } else {
                    out.write(buf, 0, DOWNLOAD_BUFFER_SIZE);
                    offset = 0;
                }
            }
            // On a stop the result is 1001 with 10017, and bytes still held in buf are not
            // written, so the file keeps only full blocks and the next resume starts from its
            // length.
            if (!readComplete) {
                DlLog.log(TAG, task.getFileName(), " is abort while write stream to file");
                result = 1001;
                task.setErrorCode("10017");
                statisticDownloadTime(task);
            } else {
                // At end of input the partly filled buffer is written before the streams close.
                if (offset > 0) {
                    out.write(buf, 0, offset);
                }
                // The final progress report and the download-time record happen only when a
                // callback was supplied.
                if (callback != null) {
                    task.setCompleteSize(completeSize);
                    callback.onDataChanged(task);
                    statisticDownloadTime(task);
                }
            }

        } catch (SocketTimeoutException e) {
            // The three network cases map to the same codes as in downloadFile; SSLException is an
            // IOException, so here it falls into the 10007 case.
            DlLog.log(TAG, task.getFileName(), " download failed for:", e.getMessage());
            task.setErrorCode("10010");
            task.setErrorInfo(e.getMessage());
            result = 1003;
        } catch (SocketException e) {
            DlLog.log(TAG, task.getFileName(), " download failed for:", e.getMessage());
            task.setErrorCode("10019");
            task.setErrorInfo(e.getMessage());
            result = 1003;
        } catch (IOException e) {
            DlLog.log(TAG, task.getFileName(), " download failed for:", e.getMessage());
            task.setErrorCode("10007");
            task.setErrorInfo(e.getMessage());
            result = 1002;
        } finally {
            // Each close has its own guard, so a failure in one still lets the others run; the
            // connection itself is disconnected by downloadFile.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Adds the time since the task's download start to its accumulated download time, so repeated
     * calls across sessions build up the total; the start time is written back unchanged.
     */
    private void statisticDownloadTime(B task) {
        if (task instanceof FileDownloadObject) {
            long startTime = ((FileDownloadObject) task).getDownloadStartTime();
            long currTime = System.currentTimeMillis();
            long downloadTime = ((FileDownloadObject) task).getDownloadTime();
            downloadTime = downloadTime + (currTime - startTime);
            ((FileDownloadObject) task).setDownloadTime(downloadTime);
            ((FileDownloadObject) task).setDownloadStartTime(startTime);

            long time = ((FileDownloadObject) task).getDownloadTime();
            long avgSpeed = ((FileDownloadObject) task).getAvgSpeed();
            DlLog.log(TAG, "[", task.getFileName(), "]", " avg speed:", avgSpeed, " KB/s");
            DlLog.log(TAG, "[", task.getFileName(), "]", " download time:", time, " ms");
        }
    }

    /**
     * Records the redirect target's URL, the address its host resolves to now, the time and the
     * hop number, and appends this to the task's list, creating the list on first use. The DNS
     * lookup runs on the calling thread. Any failure in parsing, lookup or the list update is
     * printed and ignored, so it never changes the download result.
     */
    private void statisticRedirectTimeAndNum(B task, int redirectNum) {
        try {
            URI uri = new URI(task.getDownloadUrl());
            String hostName = uri.getHost();
            InetAddress inetAddress = InetAddress.getByName(hostName);
            String ip = inetAddress.getHostAddress();
            FollowUpBean followUpBean = new FollowUpBean();
            followUpBean.setUrl(task.getDownloadUrl());
            followUpBean.setServerIP(ip);
            followUpBean.setTimestamp(System.currentTimeMillis());
            followUpBean.setRedirectOrder(redirectNum);
            DlLog.log(TAG, "302 redirect info:" + followUpBean.toString());
            if (((FileDownloadObject) task).getFollowUpBeanList() == null) {
                List<FollowUpBean> list = new ArrayList<FollowUpBean>();
                list.add(followUpBean);
                ((FileDownloadObject) task).setFollowUpBeanList(list);
            } else {
                ((FileDownloadObject) task).getFollowUpBeanList().add(followUpBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
