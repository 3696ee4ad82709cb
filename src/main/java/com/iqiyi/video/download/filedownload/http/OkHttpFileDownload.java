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

/**
 * Downloads over HttpRequest2 and resumes by appending to the partial file at the downloading
 * path. Result codes are 1000 for success, 1001 for general failure or abort, 1002 for I/O errors,
 * 1003 for network errors and timeouts, and 1004 for SSL errors. recursiveTime and isFirstCallback
 * are never reset, so their values carry over between downloadFile calls on the same instance.
 */
public class OkHttpFileDownload<B extends XTaskBean> implements IFileDownloadInterface<B> {
    private static final int DOWNLOAD_BUFFER_SIZE = 16384;
    private static final int MAX_RECURSIVE_TIMES = 3;
    private static final String TAG = "CdnDownloadFileTask_OkHttp";
    private boolean isFirstCallback = true;
    private volatile boolean isRunning = true;
    private Context mContext;
    private int recursiveTime = 0;
    private long startTime = 0;

    public OkHttpFileDownload(Context context) {
        this.mContext = context;
    }

    @Override
    public int downloadFile(B b, long j, DownloadProgressCallback<B> downloadProgressCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        String formatTag = FileDownloadHelper.getFormatTag(b.getFileName());
        // The resume offset is the size of the partial file on disk. A missing file has length 0,
        // so the request starts at byte 0.
        long length = new File(b.getDownloadingPath()).length();
        // An end of -1 gives an open-ended Range, "bytes=N-".
        HttpRequest2<InputStream> buildRequest = buildRequest(b.getDownloadUrl(), length, -1);
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " construct http header" + FileDownloadHelper.getFormatTime(currentTimeMillis));
        HttpResponse<InputStream> execute = buildRequest.execute();
        statisticConnectTime(b);
        statisticRedirectNumAndTime(b, buildRequest);
        int code = execute.getCode();
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " fileid:", b.getDownloadUrl());
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " filepath:", b.getDownloadPath());
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " response code:", Integer.valueOf(code));
        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " http response" + FileDownloadHelper.getFormatTime(currentTimeMillis));
        if (execute != null && execute.isSuccess()) {
            return handleResponse(b, j, downloadProgressCallback, buildRequest, execute);
        }
        // A failure with no underlying cause returns 1001 without setting an error code.
        if (execute.getError() == null || execute.getError().getCause() == null) {
            return 1001;
        }
        // SocketException and SSLException are IOException subclasses, so they must be tested
        // before the IOException branch or they would be reported as 10007.
        Throwable cause = execute.getError().getCause();
        if (cause instanceof SocketTimeoutException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " get response code failed for:", cause.getMessage());
            b.setErrorCode("10010");
            b.setErrorInfo(cause.getMessage());
            return 1003;
        } else if (cause instanceof SocketException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " get response code failed for:", cause.getMessage());
            b.setErrorCode("10019");
            b.setErrorInfo(cause.getMessage());
            return 1003;
        } else if (cause instanceof SSLException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " get response code failed for:", cause.getMessage());
            b.setErrorCode("10012");
            b.setErrorInfo(cause.getMessage());
            return 1004;
        } else if (cause instanceof IOException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " get response code failed for:", cause.getMessage());
            b.setErrorCode("10007");
            b.setErrorInfo(cause.getMessage());
            return 1002;
        } else {
            DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " get response code failed for:", cause.getMessage());
            b.setErrorCode("10022");
            b.setErrorInfo(cause.getMessage());
            return 1001;
        }
    }

    /**
     * Maps the status of a response the library reported as successful; only 200 and 206 go on to
     * stream the body.
     */
    private int handleResponse(B b, long j, DownloadProgressCallback<B> downloadProgressCallback, HttpRequest2<InputStream> httpRequest2, HttpResponse<InputStream> httpResponse) {
        int code = httpResponse.getCode();
        switch (code) {
            case -1:
                DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " download file return code:-1");
                b.setErrorCode("10020");
                return 1003;
            case 200:
                // The server sends the whole file, so the part already on disk is dropped.
                FileDownloadHelper.clearDownloadFile(new File(b.getDownloadingPath()));
            case 206:
                // For a ranged request Content-Length counts only the remaining bytes.
                // downloadFileByOkHttp adds the completed size to this to get the total.
                b.setFileSize(httpResponse.getContentLength());
                return downloadFileByOkHttp(b, j, downloadProgressCallback, httpRequest2, httpResponse);
            case 408:
                DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " download file return code:408");
                b.setErrorCode("10021");
                return 1003;
            // The requested range can't be satisfied, so the partial file is discarded and the
            // download restarts from byte 0. There are at most 3 retries per instance; the fourth
            // 416 returns 1001.
            case 416:
                DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " download file return code:416");
                b.setErrorCode("10015");
                b.setCompleteSize(0);
                FileDownloadHelper.clearDownloadFile(new File(b.getDownloadingPath()));
                int i = this.recursiveTime;
                if (i >= 3) {
                    DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " download file 416 exceed max times");
                    return 1001;
                }
                this.recursiveTime = i + 1;
                DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " recursive time: = ", Integer.valueOf(this.recursiveTime));
                return downloadFile(b, j, downloadProgressCallback);
            default:
                // The status is kept in the error code, e.g. 404 becomes "10016-404".
                b.setErrorCode("10016-" + code);
                return 1001;
        }
    }

    @Override
    public byte[] getByteStream(String str) {
        HttpResponse<InputStream> execute = buildRequest(str, -1, -1).execute();
        if (execute == null || !execute.isSuccess()) {
            return null;
        }
        return FileDownloadHelper.inputStrem2Byte(execute.getBody());
    }

    @Override
    public InputStream getInputStream(String str, long j, long j2) throws Exception {
        HttpResponse<InputStream> execute = buildRequest(str, j, j2).execute();
        if (execute == null || !execute.isSuccess()) {
            return null;
        }
        return execute.getBody();
    }

    @Override
    public long getFileSize(String str) {
        HttpResponse<InputStream> execute = buildRequest(str, -1, -1).execute();
        if (execute == null || !execute.isSuccess()) {
            return 0;
        }
        long contentLength = execute.getContentLength();
        InputStream body = execute.getBody();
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
    public void setRunning(boolean z) {
        this.isRunning = z;
    }

    private HttpRequest2<InputStream> buildRequest(String str, long j, long j2) {
        HttpRequest2.Builder builder = new HttpRequest2.Builder();
        builder.setUrl(str);
        builder.setMethod(HttpRequest2.HttpMethod.GET);
        builder.setConnectTimeout(30000);
        builder.setReadTimeout(30000);
        builder.setResponseClass(InputStream.class);
        Map<String, String> constructHeader = constructHeader(this.mContext, j, j2);
        if (constructHeader != null && !constructHeader.isEmpty()) {
            for (Map.Entry<String, String> entry : constructHeader.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * j is the start offset and j2 the inclusive end. (100, 199) gives "bytes=100-199", (100, -1)
     * gives "bytes=100-", and an end not greater than the start is dropped. With j == -1 the Range
     * header is still added, with an empty value.
     */
    private HashMap<String, String> constructHeader(Context context, long j, long j2) {
        HashMap<String, String> hashMap = new HashMap<>(8);
        hashMap.put("Connection", "Keep-Alive");
        hashMap.put("User-Agent", UserAgentUtils.getUserAgent());
        StringBuilder sb = new StringBuilder();
        if (j != -1) {
            sb.append("bytes=" + j + "-");
            if (j2 != -1 && j2 > j) {
                sb.append(j2);
            }
        }
        hashMap.put("Range", sb.toString());
        hashMap.put("qyid", UserAgentUtils.getQyId(context));
        hashMap.put("NetType", FileDownloadHelper.getNetworkType(context));
        FileDownloadHelper.addTrafficParamsToHeader(context, hashMap);
        return hashMap;
    }

    /**
     * Streams the response body onto the end of the partial file and reports progress through the
     * callback.
     */
    private int downloadFileByOkHttp(B b, long j, DownloadProgressCallback<B> downloadProgressCallback, HttpRequest2<InputStream> httpRequest2, HttpResponse<InputStream> httpResponse) {
        String formatTag = FileDownloadHelper.getFormatTag(b.getFileName());
        FileOutputStream fileOutputStream2 = null;
        BufferedInputStream bufferedInputStream2 = null;
        InputStream inputStream = null;
        // Clears any earlier error code, so a successful run leaves none behind.
        b.setErrorCode("");
        try {
            if (httpRequest2 != null) {
                DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " connection url:");
            }
            inputStream = httpResponse.getBody();
            if (inputStream == null) {
                DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " input stream is null");
                b.setErrorCode("10005");
                return 1002;
            }
            byte[] bArr = new byte[16384];
            long fileSzie = b.getFileSzie();
            File file = new File(b.getDownloadingPath());
            long completeSize = file.length();
            DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " content length:", Long.valueOf(fileSzie));
            DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " complete size:", Long.valueOf(completeSize));
            // A non-positive content length is only logged; the transfer still runs until end of
            // stream.
            if (fileSzie <= 0) {
                DlLog.e("CdnDownloadFileTask_OkHttp", formatTag, " error content length:", Long.valueOf(fileSzie));
            } else {
                if (completeSize < 0) {
                    completeSize = 0;
                }
                // Total size is remaining plus completed bytes, e.g. Content-Length 4000 with 1000
                // already complete gives 5000.
                long j2 = fileSzie + completeSize;
                if (j2 > 0 && j2 != b.getFileSzie()) {
                    DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " update total size:", Long.valueOf(j2));
                    b.setFileSize(j2);
                }
            }
            bufferedInputStream2 = new BufferedInputStream(inputStream);
            // Append mode keeps the bytes already on disk, which the Range offset continues from.
            fileOutputStream2 = new FileOutputStream(file, true);
            int i = 0;
            // j3 is the byte count at the last progress report; j4 is the byte count received so
            // far.
            long j3 = completeSize;
            long currentTimeMillis = System.currentTimeMillis();
            DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " get input stream ", FileDownloadHelper.getFormatTime(this.startTime));
            long j4 = completeSize;
            // Reads are collected in the buffer and written to the file in full 16 KB blocks
            while (true) {
                // The stop flag is checked before each read. setRunning(false) ends the transfer
                // with 1001 and "10017", and the file on disk stays in place for a later resume.
                if (!isRunning()) {
                    DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " is abort while write stream to file");
                    if (i > 0) {
                        fileOutputStream2.write(bArr, 0, i);
                    }
                    b.setErrorCode("10017");
                    statisticDownloadTime(b);
                    return 1001;
                }
                long currentTimeMillis2 = System.currentTimeMillis();
                // The read fills only the free part of the block, starting at offset i, so i +
                // read never exceeds 16384.
                int read;
                try {
                    read = bufferedInputStream2.read(bArr, i, 16384 - i);
                } catch (IOException readException) {
                    if (i > 0) {
                        fileOutputStream2.write(bArr, 0, i);
                    }
                    throw readException;
                }
                if (read == -1) {
                    // At end of stream the partly filled block is flushed. The final size is
                    // stored and timing recorded only when a callback is present.
                    if (i > 0) {
                        fileOutputStream2.write(bArr, 0, i);
                    }
                    if (downloadProgressCallback != null) {
                        b.setCompleteSize(j4);
                        downloadProgressCallback.onDataChanged(b);
                        statisticDownloadTime(b);
                    }
                    break;
                }
                j4 += read;
                // Progress is reported at most once every j ms, except for the first read on a
                // fresh instance, which reports at once.
                if (currentTimeMillis2 - currentTimeMillis >= j || this.isFirstCallback) {
                    if (this.isFirstCallback) {
                        this.isFirstCallback = false;
                        DlLog.log("CdnDownloadFileTask_OkHttp", formatTag, " first callback ", FileDownloadHelper.getFormatTime(this.startTime));
                    }
                    long j6 = j4 - j3;
                    long elapsed = currentTimeMillis2 - currentTimeMillis;
                    long j7 = 0;
                    if (elapsed != 0) {
                        // Gives bytes per second. The division happens first, so 50000 bytes over
                        // 200 ms gives 250 * 1000 = 250000.
                        j7 = (j6 / elapsed) * 1000;
                    }
                    b.setSpeed(j7);
                    b.setCompleteSize(j4);
                    if (downloadProgressCallback != null) {
                        downloadProgressCallback.onDataChanged(b);
                    }
                    j3 = j4;
                    currentTimeMillis = currentTimeMillis2;
                }
                // A write happens only when the block is exactly full, e.g. reads of 10000 then
                // 6384 bytes.
                if (read + i < 16384) {
                    i += read;
                } else {
                    fileOutputStream2.write(bArr, 0, 16384);
                    i = 0;
                }
            }
            return 1000;
        } catch (SocketTimeoutException socketTimeoutException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " download failed for:", socketTimeoutException.getMessage());
            b.setErrorCode("10010");
            b.setErrorInfo(socketTimeoutException.getMessage());
            return 1003;
        } catch (SocketException socketException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " download failed for:", socketException.getMessage());
            b.setErrorCode("10019");
            b.setErrorInfo(socketException.getMessage());
            return 1003;
        } catch (IOException iOException) {
            DlLog.log("CdnDownloadFileTask_OkHttp", b.getFileName(), " download failed for:", iOException.getMessage());
            b.setErrorCode("10007");
            b.setErrorInfo(iOException.getMessage());
            return 1002;
        } finally {
            // Each close is tried on its own, so one failing close does not stop the others from
            // running.
            if (bufferedInputStream2 != null) {
                try {
                    bufferedInputStream2.close();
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
            if (fileOutputStream2 != null) {
                try {
                    fileOutputStream2.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Only FileDownloadObject tasks are timed. The time from download start to response is stored
     * through setRedirectTime.
     */
    private void statisticConnectTime(B b) {
        if (b instanceof FileDownloadObject) {
            long downloadStartTime = ((FileDownloadObject) b).getDownloadStartTime();
            long currentTimeMillis = System.currentTimeMillis() - downloadStartTime;
            ((FileDownloadObject) b).setRedirectTime(currentTimeMillis);
            DlLog.log("CdnDownloadFileTask_OkHttp", "[", b.getFileName(), "]", " connect time:", Long.valueOf(currentTimeMillis), " ms");
        }
    }

    private void statisticRedirectNumAndTime(B b, HttpRequest2<InputStream> httpRequest2) {
    }

    /**
     * Adds the time since the recorded download start to the accumulated download time.
     */
    private void statisticDownloadTime(B b) {
        if (b instanceof FileDownloadObject) {
            long downloadStartTime = ((FileDownloadObject) b).getDownloadStartTime();
            long currentTimeMillis = System.currentTimeMillis();
            long downloadTime = ((FileDownloadObject) b).getDownloadTime();
            ((FileDownloadObject) b).setDownloadTime((currentTimeMillis - downloadStartTime) + downloadTime);
            ((FileDownloadObject) b).setDownloadStartTime(downloadStartTime);
            long downloadTime2 = ((FileDownloadObject) b).getDownloadTime();
            long avgSpeed = ((FileDownloadObject) b).getAvgSpeed();
            DlLog.log("CdnDownloadFileTask_OkHttp", "[", b.getFileName(), "]", " avg speed:", Long.valueOf(avgSpeed), " KB/s");
            DlLog.log("CdnDownloadFileTask_OkHttp", "[", b.getFileName(), "]", " download time:", Long.valueOf(downloadTime2), " ms");
        }
    }
}
