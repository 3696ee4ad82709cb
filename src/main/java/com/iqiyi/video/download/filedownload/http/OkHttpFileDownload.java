/*
 * Downloads a URL into a task's partial file by HTTP GET. It resumes from the file's current
 * length with a Range header and appends to the file. downloadFile sends the request and maps
 * connection failures to error codes. handleResponse dispatches on the status code, and
 * downloadFileByOkHttp copies the body in 16 KB blocks, reporting progress through the callback
 * and stopping once setRunning(false) is seen. A finished copy returns 1000 and each failure
 * returns one of 1001 to 1004, with a string error code set on the task. isRunning,
 * isFirstCallback and recursiveTime are instance fields that the shown code never resets, so they
 * carry over between downloads run by the same instance.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;

import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
import com.velreren.baselib.sysinfo.UserAgentUtils;
import com.velreren.net.request.HttpRequest2;
import com.velreren.net.request.HttpResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.XTaskBean;

public class OkHttpFileDownload<B extends XTaskBean> implements IFileDownloadInterface<B> {
    private static final int DOWNLOAD_BUFFER_SIZE = 16384;
    /**
     * Cap on 416 retries. recursiveTime is never reset, so the cap counts retries over every
     * download run by this instance, not per call.
     */
    private static final int MAX_RECURSIVE_TIMES = 3;
    private static final String TAG = "CdnDownloadFileTask_OkHttp";
    /**
     * Cleared after the first progress report and never set back to true.
     */
    private boolean isFirstCallback = true;
    /**
     * Volatile so that a setRunning(false) call from another thread is seen by the copy loop,
     * which checks it before each read.
     */
    private volatile boolean isRunning = true;
    private Context mContext;
    private int recursiveTime = 0;
    private long startTime = 0;

    public OkHttpFileDownload(Context context) {
        this.mContext = context;
    }

    @Override
    public int downloadFile(B task, long callbackInterval, DownloadProgressCallback<B> downloadProgressCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        String formatTag = FileDownloadHelper.getFormatTag(task.getFileName());
        // Bytes already on disk become the Range start. A 1000-byte file requests "bytes=1000-",
        // and a missing file has length 0 and requests "bytes=0-".
        long length = new File(task.getDownloadingPath()).length();
        HttpRequest2<InputStream> request = buildRequest(task.getDownloadUrl(), length, -1);
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " construct http header" + FileDownloadHelper.getFormatTime(currentTimeMillis));
        HttpResponse<InputStream> response = request.execute();
        // For FileDownloadObject tasks, stores the ms elapsed since the task's download start in
        // the task's redirect time.
        statisticConnectTime(task);
        statisticRedirectNumAndTime(task, request);
        int code = response.getCode();
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " fileid:", task.getDownloadUrl());
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " filepath:", task.getDownloadPath());
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " response code:", Integer.valueOf(code));
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " http response" + FileDownloadHelper.getFormatTime(currentTimeMillis));
        if (response != null && response.isSuccess()) {
            return handleResponse(task, callbackInterval, downloadProgressCallback, request, response);
        }
        // A failed response with no error or no cause gives nothing to classify. It returns the
        // generic 1001 and leaves the task's error code unchanged.
        if (response.getError() == null || response.getError().getCause() == null) {
            return 1001;
        }
        Throwable cause = response.getError().getCause();
        // SocketTimeoutException, SocketException and SSLException are all IOException subclasses.
        // They must be tested before the IOException branch, or every one of them would map to
        // 10007 and 1002.
        if (cause instanceof SocketTimeoutException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " get response code failed for:", cause.getMessage());
            task.setErrorCode("10010");
            task.setErrorInfo(cause.getMessage());
            return 1003;
        } else if (cause instanceof SocketException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " get response code failed for:", cause.getMessage());
            task.setErrorCode("10019");
            task.setErrorInfo(cause.getMessage());
            return 1003;
        } else if (cause instanceof SSLException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " get response code failed for:", cause.getMessage());
            task.setErrorCode("10012");
            task.setErrorInfo(cause.getMessage());
            return 1004;
        } else if (cause instanceof IOException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " get response code failed for:", cause.getMessage());
            task.setErrorCode("10007");
            task.setErrorInfo(cause.getMessage());
            return 1002;
        } else {
            DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " get response code failed for:", cause.getMessage());
            task.setErrorCode("10022");
            task.setErrorInfo(cause.getMessage());
            return 1001;
        }
    }

    /**
     * Handles a successful response by its status code. 200 and 206 go on to copy the body, and
     * 416 discards the partial file and restarts the download. Every other code sets an error code
     * and returns a failure.
     */
    private int handleResponse(B task, long callbackInterval, DownloadProgressCallback<B> downloadProgressCallback, HttpRequest2<InputStream> httpRequest2, HttpResponse<InputStream> httpResponse) {
        int code = httpResponse.getCode();
        switch (code) {
            case -1:
                DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " download file return code:-1");
                task.setErrorCode("10020");
                return 1003;
            case 200:
                // The server sends the whole file, so the part already on disk is dropped.
                FileDownloadHelper.clearDownloadFile(new File(task.getDownloadingPath()));
            // Reached directly for 206 and by fall-through from 200. The content length is stored
            // here as the file size, and downloadFileByOkHttp later widens it by any bytes already
            // on disk.
            case 206:
                task.setFileSize(httpResponse.getContentLength());
                return downloadFileByOkHttp(task, callbackInterval, downloadProgressCallback, httpRequest2, httpResponse);
            case 408:
                DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " download file return code:408");
                task.setErrorCode("10021");
                return 1003;
            case 416:
                DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " download file return code:416");
                task.setErrorCode("10015");
                task.setCompleteSize(0);
                FileDownloadHelper.clearDownloadFile(new File(task.getDownloadingPath()));
                // downloadFile runs again and rebuilds the Range from the cleared file. Trace:
                // recursiveTime values 0, 1 and 2 each allow one retry and raise it to 1, 2 and 3.
                // At 3, the next 416 returns 1001.
                int retriedTimes = this.recursiveTime;
                if (retriedTimes >= MAX_RECURSIVE_TIMES) {
                    DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " download file 416 exceed max times");
                    return 1001;
                }
                this.recursiveTime = retriedTimes + 1;
                DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " recursive time: = ", Integer.valueOf(this.recursiveTime));
                return downloadFile(task, callbackInterval, downloadProgressCallback);
            default:
                // The status is kept in the error code, so for example 302 gives "10016-302".
                task.setErrorCode("10016-" + code);
                return 1001;
        }
    }

    @Override
    public byte[] getByteStream(String urlStr) {
        // start = -1 sends an empty Range value, so the whole body is read into memory. Returns
        // null when the request fails.
        HttpResponse<InputStream> response = buildRequest(urlStr, -1, -1).execute();
        if (response == null || !response.isSuccess()) {
            return null;
        }
        return FileDownloadHelper.inputStrem2Byte(response.getBody());
    }

    @Override
    public InputStream getInputStream(String urlStr, long start, long end) throws Exception {
        // Returns the open body without reading it, so the caller must close it. A failed response
        // gives null rather than an exception.
        HttpResponse<InputStream> response = buildRequest(urlStr, start, end).execute();
        if (response == null || !response.isSuccess()) {
            return null;
        }
        return response.getBody();
    }

    @Override
    public long getFileSize(String urlStr) {
        // Makes a full GET only to read the content length. The body is closed unread, and 0 means
        // the request failed.
        HttpResponse<InputStream> response = buildRequest(urlStr, -1, -1).execute();
        if (response == null || !response.isSuccess()) {
            return 0;
        }
        long contentLength = response.getContentLength();
        InputStream body = response.getBody();
        if (body != null) {
            try {
                body.close();
            } catch (Exception e) {
                DlException.printStackTrace(e);
            }
        }
        return contentLength;
    }

    @Override
    public boolean isRunning() {
        return this.isRunning;
    }

    @Override
    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    /**
     * Every request is a GET with 30 s connect and read timeouts, returns its body as an
     * InputStream, and carries each header from constructHeader.
     */
    private HttpRequest2<InputStream> buildRequest(String urlStr, long start, long end) {
        HttpRequest2.Builder builder = new HttpRequest2.Builder();
        builder.setUrl(urlStr);
        builder.setMethod(HttpRequest2.HttpMethod.GET);
        builder.setConnectTimeout(30000);
        builder.setReadTimeout(30000);
        builder.setResponseClass(InputStream.class);
        Map<String, String> constructHeader = constructHeader(this.mContext, start, end);
        if (constructHeader != null && !constructHeader.isEmpty()) {
            for (Map.Entry<String, String> entry : constructHeader.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * start is the start offset and end the inclusive end. (100, 199) gives "bytes=100-199",
     * (100, -1) gives "bytes=100-", and an end not greater than the start is dropped. With
     * start == -1 the Range header is still added, with an empty value.
     */
    private HashMap<String, String> constructHeader(Context context, long start, long end) {
        HashMap<String, String> hashMap = new HashMap<>(8);
        hashMap.put("Connection", "Keep-Alive");
        hashMap.put("User-Agent", UserAgentUtils.getUserAgent());
        StringBuilder sb = new StringBuilder();
        if (start != -1) {
            sb.append("bytes=" + start + "-");
            if (end != -1 && end > start) {
                sb.append(end);
            }
        }
        hashMap.put("Range", sb.toString());
        hashMap.put("qyid", UserAgentUtils.getQyId(context));
        hashMap.put("NetType", FileDownloadHelper.getNetworkType(context));
        FileDownloadHelper.addTrafficParamsToHeader(context, hashMap);
        return hashMap;
    }

    private int downloadFileByOkHttp(B task, long callbackInterval, DownloadProgressCallback<B> downloadProgressCallback, HttpRequest2<InputStream> httpRequest2, HttpResponse<InputStream> httpResponse) {
        String formatTag = FileDownloadHelper.getFormatTag(task.getFileName());
        FileOutputStream fileOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        InputStream inputStream = null;
        // Clears any error code left by an earlier attempt, so a download that completes leaves it
        // empty.
        task.setErrorCode("");
        try {
            if (httpRequest2 != null) {
                DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " connection url:");
            }
            inputStream = httpResponse.getBody();
            if (inputStream == null) {
                DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " input stream is null");
                task.setErrorCode("10005");
                return 1002;
            }
            byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
            long fileSzie = task.getFileSzie();
            File file = new File(task.getDownloadingPath());
            long completeSize = file.length();
            DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " content length:", Long.valueOf(fileSzie));
            DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " complete size:", Long.valueOf(completeSize));
            // A non-positive content length is only logged. The copy still runs to end of stream
            // and the size stays as it is.
            if (fileSzie <= 0) {
                DlLog.e("CdnDownloadFileTask_OkHttp", formatTag, " error content length:", Long.valueOf(fileSzie));
            } else {
                if (completeSize < 0) {
                    completeSize = 0;
                }
                // The response length covers only the requested range, so the bytes on disk are
                // added back. For example, 1000 bytes on disk and a 206 with length 4000 give
                // 5000. Since fileSzie was read from the task, the size changes only when
                // completeSize is above zero.
                long totalSize = fileSzie + completeSize;
                if (totalSize > 0 && totalSize != task.getFileSzie()) {
                    DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " update total size:", Long.valueOf(totalSize));
                    task.setFileSize(totalSize);
                }
            }
            bufferedInputStream = new BufferedInputStream(inputStream);
            // Append mode puts new bytes after the partial data, which matches the Range start
            // taken from this same file's length.
            fileOutputStream = new FileOutputStream(file, true);
            int bufferOffset = 0;
            // reportedSize is the byte count at the last progress report; receivedSize is the byte
            // count received so far.
            long reportedSize = completeSize;
            long lastReportTime = System.currentTimeMillis();
            DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " get input stream ", FileDownloadHelper.getFormatTime(this.startTime));
            // Counting starts from the bytes already on disk, so the complete size reported is the
            // absolute position in the file, not the bytes of this response alone.
            long receivedSize = completeSize;
            // Reads are collected in the buffer and written to the file in full 16 KB blocks
            while (true) {
                if (!isRunning()) {
                    DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " is abort while write stream to file");
                    // On a stop, the buffered tail is written first so that the file length equals
                    // every byte received and the next resume starts at the right offset.
                    if (bufferOffset > 0) {
                        fileOutputStream.write(buffer, 0, bufferOffset);
                    }
                    task.setErrorCode("10017");
                    statisticDownloadTime(task);
                    return 1001;
                }
                long readTime = System.currentTimeMillis();
                // The read fills only the free part of the block, starting at bufferOffset, so
                // bufferOffset + read never exceeds 16384.
                int read;
                try {
                    read = bufferedInputStream.read(buffer, bufferOffset, DOWNLOAD_BUFFER_SIZE - bufferOffset);
                } catch (IOException readException) {
                    // Buffered bytes are written before rethrowing so they are kept and the next
                    // Range start covers them. The catch blocks below then classify the exception.
                    if (bufferOffset > 0) {
                        fileOutputStream.write(buffer, 0, bufferOffset);
                    }
                    throw readException;
                }
                if (read == -1) {
                    if (bufferOffset > 0) {
                        fileOutputStream.write(buffer, 0, bufferOffset);
                    }
                    // The final complete size and the download time are recorded only when a
                    // callback is given.
                    if (downloadProgressCallback != null) {
                        task.setCompleteSize(receivedSize);
                        downloadProgressCallback.onDataChanged(task);
                        statisticDownloadTime(task);
                    }
                    break;
                }
                receivedSize += read;
                // Progress is reported at most once every callbackInterval ms, except for the first
                // read on a fresh instance, which reports at once.
                if (readTime - lastReportTime >= callbackInterval || this.isFirstCallback) {
                    if (this.isFirstCallback) {
                        this.isFirstCallback = false;
                        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " first callback ", FileDownloadHelper.getFormatTime(this.startTime));
                    }
                    long newBytes = receivedSize - reportedSize;
                    long elapsed = readTime - lastReportTime;
                    long speed = 0;
                    if (elapsed != 0) {
                        // Integer division comes first, so 5000 new bytes over 2000 ms gives 2 *
                        // 1000 = 2000 bytes per second. An elapsed time of 0 leaves the speed at
                        // 0.
                        speed = (newBytes / elapsed) * 1000;
                    }
                    task.setSpeed(speed);
                    task.setCompleteSize(receivedSize);
                    if (downloadProgressCallback != null) {
                        downloadProgressCallback.onDataChanged(task);
                    }
                    reportedSize = receivedSize;
                    lastReportTime = readTime;
                }
                // A read never exceeds the free space, so the sum reaches 16384 only when the
                // block is full. For example, an offset of 10000 plus a read of 6384 writes the
                // whole block and resets the offset to 0, while a read of 2000 just moves it to
                // 12000.
                if (read + bufferOffset < DOWNLOAD_BUFFER_SIZE) {
                    bufferOffset += read;
                } else {
                    fileOutputStream.write(buffer, 0, DOWNLOAD_BUFFER_SIZE);
                    bufferOffset = 0;
                }
            }
            return 1000;
        } catch (SocketTimeoutException socketTimeoutException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " download failed for:", socketTimeoutException.getMessage());
            task.setErrorCode("10010");
            task.setErrorInfo(socketTimeoutException.getMessage());
            return 1003;
        } catch (SocketException socketException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " download failed for:", socketException.getMessage());
            task.setErrorCode("10019");
            task.setErrorInfo(socketException.getMessage());
            return 1003;
        } catch (IOException iOException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", task.getFileName(), " download failed for:", iOException.getMessage());
            task.setErrorCode("10007");
            task.setErrorInfo(iOException.getMessage());
            return 1002;
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
        }
    }

    private void statisticConnectTime(B task) {
        if (task instanceof FileDownloadObject) {
            long downloadStartTime = ((FileDownloadObject) task).getDownloadStartTime();
            long currentTimeMillis = System.currentTimeMillis() - downloadStartTime;
            ((FileDownloadObject) task).setRedirectTime(currentTimeMillis);
            DlLog.log("CdnDownloadFileTask_OkHttp", "[", task.getFileName(), "]", " connect time:", Long.valueOf(currentTimeMillis), " ms");
        }
    }

    private void statisticRedirectNumAndTime(B task, HttpRequest2<InputStream> httpRequest2) {
    }

    /**
     * For FileDownloadObject tasks only, adds the ms since the download start to the stored
     * download time. For example, start 10000, now 13000 and 2000 already stored gives 5000.
     */
    private void statisticDownloadTime(B task) {
        if (task instanceof FileDownloadObject) {
            long downloadStartTime = ((FileDownloadObject) task).getDownloadStartTime();
            long currentTimeMillis = System.currentTimeMillis();
            long downloadTime = ((FileDownloadObject) task).getDownloadTime();
            ((FileDownloadObject) task).setDownloadTime((currentTimeMillis - downloadStartTime) + downloadTime);
            ((FileDownloadObject) task).setDownloadStartTime(downloadStartTime);
            long downloadTime2 = ((FileDownloadObject) task).getDownloadTime();
            long avgSpeed = ((FileDownloadObject) task).getAvgSpeed();
            DlLog.log("CdnDownloadFileTask_OkHttp", "[", task.getFileName(), "]", " avg speed:", Long.valueOf(avgSpeed), " KB/s");
            DlLog.log("CdnDownloadFileTask_OkHttp", "[", task.getFileName(), "]", " download time:", Long.valueOf(downloadTime2), " ms");
        }
    }
}
